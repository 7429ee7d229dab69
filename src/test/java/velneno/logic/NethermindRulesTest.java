/*
 * Tests NethermindStructure scanning, its choice, duration and instability formulas, and the
 * NethermindCycle state machine, with no level. scan builds a World where each rune offset's index
 * in RUNES picks its rune from ring, a lure of strength 2 sits lureAt below the core and an
 * obstruction obstructionAt below. Positions below the core always count as loaded, and the rest
 * only when loaded is true.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class NethermindRulesTest {
	private static NethermindStructure.Result scan(Function<Integer, NethermindStructure.Rune> ring, int lureAt, int obstructionAt, boolean loaded) {
		var offsets = NethermindStructure.RUNES;
		return NethermindStructure.scan(new NethermindStructure.World() {
			@Override public boolean loaded(int x, int y, int z) { return loaded || y < 0; }
			@Override public NethermindStructure.Rune rune(int x, int y, int z) {
				return ring.apply(offsets.indexOf(new NethermindStructure.Offset(x, y, z)));
			}
			@Override public int lure(int x, int y, int z) { return -y == lureAt ? 2 : 0; }
			@Override public boolean obstructs(int x, int y, int z) { return -y == obstructionAt; }
		});
	}

	/**
	 * The first three flags mark basic, speed and creature runes; lava sets none of them, and
	 * every rune carries 6.
	 */
	private static final NethermindStructure.Rune BASIC = new NethermindStructure.Rune("basic", true, false, false, 6),
		SPEED = new NethermindStructure.Rune("speed", false, true, false, 6), LAVA = new NethermindStructure.Rune("lava", false, false, false, 6),
		WISP = new NethermindStructure.Rune("wisp", false, false, true, 6);

	@Test
	void theRingNeedsEveryRuneAndCreatureRingsNeedFourOfThemAlone() {
		var mixed = scan(i -> i == 0 ? SPEED : i == 1 ? LAVA : BASIC, 4, 9, true);
		// A ring of one speed, one lava and the rest basic is valid with the lure at 4; the lava
		// offset, index 1, is listed, and the single speed rune counts 1.
		assertEquals(new NethermindStructure.Result(true, false, 4, List.of(NethermindStructure.RUNES.get(1)), 1, 0), mixed);
		// An obstruction at depth 2 above a lure at 4 hides the lure and gives depth 0.
		assertEquals(0, scan(i -> BASIC, 4, 2, true).lureDepth());
		assertTrue(scan(i -> BASIC, 0, 0, false).unloaded());
		assertFalse(scan(i -> i == 3 ? null : BASIC, 0, 0, true).valid());
		// Three creature runes, or four beside a non-basic rune, are rejected; four among basic
		// runes count as 4.
		assertFalse(scan(i -> i < 3 ? WISP : BASIC, 0, 0, true).valid());
		assertFalse(scan(i -> i < 4 ? WISP : LAVA, 0, 0, true).valid());
		assertEquals(4, scan(i -> i < 4 ? WISP : BASIC, 0, 0, true).creatureRunes());
	}

	@Test
	void choiceDurationAndInstabilityFollowTheRunes() {
		// In these cases chooseBasic is true when the first argument does not exceed the second.
		assertTrue(NethermindStructure.chooseBasic(0, 0));
		assertTrue(NethermindStructure.chooseBasic(2, 2));
		assertFalse(NethermindStructure.chooseBasic(2, 1));
		assertFalse(NethermindStructure.chooseBasic(4, 3));
		assertEquals(200, NethermindStructure.duration(200, 0));
		// Four speed runes halve 200 to 100, and the duration never drops below 1.
		assertEquals(100, NethermindStructure.duration(200, 4));
		assertEquals(1, NethermindStructure.duration(1, 8));
		assertEquals(50, NethermindStructure.instability(40, 1, 25, 20, 5));
		assertEquals(40, NethermindStructure.instability(40, 0, 25, 10, 9));
		// 990 plus 200 is capped at 1000.
		assertEquals(1000, NethermindStructure.instability(990, 0, 0, 200, 0));
	}

	@Test
	void theCycleGathersItsCostThenCountsToItsDuration() {
		var cycle = new NethermindCycle();
		var drained = new ArrayList<Integer>();
		// Unpowered, powerTick returns false; powered, it drains 2 once through the callback.
		assertFalse(cycle.powerTick(false, amount -> 0));
		assertTrue(cycle.powerTick(true, amount -> { drained.add(amount); return amount; }));
		assertEquals(List.of(2), drained);
		// Selects lava with cost ignis 2 and duration 3; each acquire takes one unit only when the
		// callback accepts, so two successful calls clear the need.
		cycle.select("lava", false, 3, Map.of("ignis", 2));
		cycle.acquire(aspect -> false);
		assertEquals(Map.of("ignis", 2), cycle.needed());
		cycle.acquire(aspect -> true);
		cycle.acquire(aspect -> true);
		assertTrue(cycle.needed().isEmpty());
		// advance reports completion on the third call, matching duration 3; after retry(2) it
		// again needs three calls.
		assertFalse(cycle.advance());
		assertFalse(cycle.advance());
		assertTrue(cycle.advance());
		cycle.retry(2);
		assertFalse(cycle.advance());
		assertFalse(cycle.advance());
		assertTrue(cycle.advance());
		// The instability check fires only once per cycle.
		assertTrue(cycle.checkInstabilityOnce());
		assertFalse(cycle.checkInstabilityOnce());
		var restored = new NethermindCycle();
		restored.restore(cycle.saved());
		assertEquals(cycle.saved(), restored.saved());
		// complete clears the selection.
		cycle.complete();
		assertFalse(cycle.selected());
	}
}
