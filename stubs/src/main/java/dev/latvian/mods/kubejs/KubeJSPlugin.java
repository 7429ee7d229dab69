// Stand-in for KubeJS's KubeJSPlugin: the hooks a plugin overrides.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;

public class KubeJSPlugin {
	public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
	}

	public void registerEvents() {
	}

	public void registerBindings(BindingsEvent event) {
	}
}
