/*
 * Checks that loading the KubeJS plugins adds the VelnenoEvents group and maps
 * velneno:entropic_refining to the crucible schema. It also checks that reloading pack data fires
 * the netherRunes event once, with the built-in rows merged with rows from a datapack folder.
 */
package velneno.compat.kubejs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;

import tc4revival.compat.kubejs.PackRowsEvent;
import tc4revival.compat.kubejs.ThaumcraftSchemas;

import thaumcraft.api.data.PackDataTable;

import velneno.TestHost;

class VelnenoKubeJSPluginTest {
	@Test
	void scriptsSeeTheSchemaAndTheNetherRuneRows(@TempDir Path pack) throws Exception {
		TestHost.level();
		// The event group does not exist until KubeJSPlugins.load() runs.
		assertNull(EventGroup.get("VelnenoEvents"));
		KubeJSPlugins.load();
		assertEquals(ThaumcraftSchemas.crucible(), RecipeNamespace.getOrCreate("velneno").get("entropic_refining"));

		var seen = new ArrayList<Set<String>>();
		// Records the row keys of each netherRunes event, so the final check also counts how many
		// times it fired.
		EventGroup.get("VelnenoEvents").handler("netherRunes").listen(event -> seen.add(((PackRowsEvent) event).rows().keySet()));
		Path folder = Files.createDirectories(pack.resolve("data/example/velneno/nether_runes"));
		Files.writeString(folder.resolve("more.json"), "{\"entries\":[{\"id\":\"quartz\",\"output\":\"minecraft:stone\",\"duration\":5}]}");
		// more.json adds a "quartz" row to the five built-in ones. The listener must fire once and
		// see all six keys.
		PackDataTable.reloadAll(List.of(pack));
		assertEquals(List.of(Set.of("basic", "lava", "blaze", "wisp", "speed", "quartz")), seen);
	}
}
