/*
 * Loads the built-in nether rune data on a fresh test host, then reloads it with a temporary data
 * pack. The test checks that valid pack rows are added, that invalid rows are dropped without
 * losing the built-ins, and that NetherRuneCatalog.decode fills in defaults and throws on bad
 * fields.
 */
package velneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thaumcraft.api.data.PackDataTable;

import velneno.logic.NetherRuneCatalog;

class NetherRuneDataTest {
	@Test
	void builtinsLoadAndDataPackRowsAreValidatedOnReload(@TempDir Path pack) throws Exception {
		// Builds the host with no extra packs, so only built-in rows are loaded.
		TestHost.level();
		assertEquals(Map.of("ignis", 1, "terra", 1), NetherRuneData.get("basic").cost());
		assertEquals("velneno:nether_wisp", NetherRuneData.get("wisp").output());
		// The built-in catalog keeps this insertion order; "basic" is not among these keys, yet
		// NetherRuneData still resolves it.
		assertEquals(List.of("lava", "blaze", "wisp", "speed"), List.copyOf(NetherRuneCatalog.BUILTINS.keySet()));

		// The pack directory must follow data/<namespace>/velneno/nether_runes for the reload to
		// find extra.json.
		Path folder = Files.createDirectories(pack.resolve("data/example/velneno/nether_runes"));
		Files.writeString(folder.resolve("extra.json"), """
			{"entries": [
			  {"id": "quartz", "output": "minecraft:stone", "duration": 50, "cost": {"aqua": 3}},
			  {"id": "haste", "speed": true},
			  {"id": "odd_aspect", "output": "minecraft:stone", "duration": 50, "cost": {"nonsense": 1}},
			  {"id": "odd_bait", "creature": true, "output": "minecraft:blaze", "duration": 50, "bait_cost": {"nonsense": 1}},
			  {"id": "odd_block", "output": "minecraft:nothing", "duration": 50},
			  {"id": "odd_creature", "creature": true, "output": "minecraft:stone", "duration": 50},
			  {"id": "too_long", "output": "minecraft:stone", "duration": 2000000}
			]}""");
		PackDataTable.reloadAll(List.of(pack));
		assertEquals(Map.of("aqua", 3), NetherRuneData.get("quartz").cost());
		// A speed-only row with no duration field reads back as duration 0.
		assertEquals(0, NetherRuneData.get("haste").duration());
		// The dropped rows differ from the kept ones by an unknown aspect, an unknown bait aspect,
		// an unknown output id, a creature flag with a block output, or a duration of 2000000.
		for (String dropped : List.of("odd_aspect", "odd_bait", "odd_block", "odd_creature", "too_long")) assertNull(NetherRuneData.get(dropped), dropped);
		// Rejecting bad pack rows must leave the built-in basic rune in place.
		assertNotNull(NetherRuneData.get("basic"));
	}

	@Test
	void decodeAppliesDefaultsAndRejectsBadFields() {
		// A creature row that omits lure_distance and bait fields gets 6 and 0 by default.
		var lure = NetherRuneCatalog.decode(JsonParser.parseString("{\"id\":\"x\",\"creature\":true,\"output\":\"minecraft:blaze\",\"duration\":5}").getAsJsonObject());
		assertEquals(6, lure.lureDistance());
		assertEquals(0, lure.baitUses());
		assertEquals(new velneno.logic.NethermindStructure.Rune("x", false, false, true, 6), lure.structure());
		// Each of these throws: speed and creature both set, no output, a duration of 0, a
		// fractional duration, and a lure_distance of 65.
		for (String bad : List.of("{\"id\":\"x\",\"speed\":true,\"creature\":true}", "{\"id\":\"x\",\"duration\":5}",
			"{\"id\":\"x\",\"output\":\"minecraft:stone\",\"duration\":0}", "{\"id\":\"x\",\"output\":\"minecraft:stone\",\"duration\":1.5}",
			"{\"id\":\"x\",\"output\":\"minecraft:stone\",\"duration\":5,\"lure_distance\":65}"))
			assertThrows(RuntimeException.class, () -> NetherRuneCatalog.decode(JsonParser.parseString(bad).getAsJsonObject()), bad);
	}
}
