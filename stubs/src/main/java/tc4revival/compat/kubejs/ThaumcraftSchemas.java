// Stand-in for the TC4 revival's KubeJS recipe schemas.
package tc4revival.compat.kubejs;

import java.util.List;

import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;

public final class ThaumcraftSchemas {
	private static final RecipeSchema CRUCIBLE = new RecipeSchema(List.of("result", "catalyst", "aspects", "research"));

	private ThaumcraftSchemas() {
	}

	public static RecipeSchema crucible() {
		return CRUCIBLE;
	}
}
