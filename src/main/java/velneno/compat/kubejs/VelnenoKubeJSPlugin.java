package velneno.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import tc4revival.compat.kubejs.PackRowsEvent;
import tc4revival.compat.kubejs.ThaumcraftKubeJSPlugin;
import tc4revival.compat.kubejs.ThaumcraftSchemas;

/**
 * Velneno's KubeJS surface: the recipe schemas and {@code VelnenoEvents.netherRunes}.
 */
public class VelnenoKubeJSPlugin extends KubeJSPlugin {
	@Override
	public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
		// Recipes registered here are addressed as velneno:entropic_refining and reuse the
		// crucible schema, so they take the same fields as crucible recipes.
		RecipeNamespace velneno = event.namespace("velneno");
		velneno.register("entropic_refining", ThaumcraftSchemas.crucible());
	}

	/**
	 * Scripts reach these handlers through the VelnenoEvents global, which exists only once
	 * registerEvents has called GROUP.register().
	 */
	private static final EventGroup GROUP = EventGroup.of("VelnenoEvents");

	/** {@code VelnenoEvents.netherRunes(event => …)}: publishes the {@code velneno/nether_runes} pack rows. */
	private static final EventHandler NETHER_RUNES = GROUP.server("netherRunes", () -> PackRowsEvent.class);

	@Override
	public void registerEvents() {
		GROUP.register();
	}

	@Override
	public void registerBindings(BindingsEvent event) {
		// Published once the server's data pack is available.
		ThaumcraftKubeJSPlugin.onServerData(event, pack ->
				new PackRowsEvent().publish(NETHER_RUNES, pack, "velneno/nether_runes"));
	}
}
