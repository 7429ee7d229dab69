/*
 * Checks three workbench rules on their own: grid allocation from a snapshot of slots, upgrade
 * decoding from four numbers, and the cycle's state and its draws through the supplier across
 * successive calls.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class WorkbenchRulesTest {
	@Test
	void allocationTakesTheFirstMatchingSlotsAndFailsWhenShort() {
		var needed = Arrays.asList("iron", null, "iron", "gold");
		var snapshot = List.of("iron", "iron", "gold");
		// Each needed entry takes the first matching slot that still has count left, so the second
		// iron skips slot 0 once its 1 is used. Null entries map to -1.
		var allocation = CraftingAllocation.allocate(needed, snapshot, new int[]{1, 5, 1}, String::equals).orElseThrow();
		assertArrayEquals(new int[]{0, -1, 1, 2}, allocation.gridSources());
		assertArrayEquals(new int[]{1, 1, 1}, allocation.slotUse());
		// With slot 0 empty, both irons come from slot 1.
		assertArrayEquals(new int[]{1, -1, 1, 2}, CraftingAllocation.allocate(needed, snapshot, new int[]{0, 5, 1}, String::equals).orElseThrow().gridSources());
		// Slot 1 holds only 1 of the 2 irons needed, so allocation fails.
		assertTrue(CraftingAllocation.allocate(needed, snapshot, new int[]{0, 1, 1}, String::equals).isEmpty());
	}

	@Test
	void upgradesSetTheRules() {
		assertEquals(new WorkbenchUpgrades(1, false, false, false), WorkbenchUpgrades.from(new int[]{-1, -1, -1, -1}));
		assertEquals(new WorkbenchUpgrades(3, true, false, false), WorkbenchUpgrades.from(new int[]{0, 0, 0, 1}));
		assertEquals(new WorkbenchUpgrades(2, false, true, true), WorkbenchUpgrades.from(new int[]{0, 3, 5, -1}));
	}

	@Test
	void theCycleDrawsFabricoOnlyWhenColdAndWorksOnlyStill() {
		var cycle = new WorkbenchCycle();
		var plain = WorkbenchUpgrades.from(new int[]{-1, -1, -1, -1});
		int[] drawn = {0};
		// With the fourth argument false, the supplier is never called.
		assertFalse(cycle.work(plain, 50, 0, false, () -> ++drawn[0] > 0));
		assertFalse(cycle.work(plain, 50, 0, true, () -> false));
		assertEquals(0, drawn[0]);
		// The first successful draw does not finish the work. The next call finishes without
		// drawing again, leaving state (0, 98, 0).
		assertFalse(cycle.work(plain, 50, 0, true, () -> ++drawn[0] > 0));
		assertTrue(cycle.work(plain, 50, 0, true, () -> ++drawn[0] > 0));
		assertEquals(new WorkbenchCycle.State(0, 98, 0), cycle.state());
		assertEquals(1, drawn[0]);
		cycle.passive(false);
		assertEquals(97, cycle.state().heat());
		var overdrive = WorkbenchUpgrades.from(new int[]{5, -1, -1, -1});
		for (int i = 0; i < 20; i++) cycle.work(overdrive, 0, 0, true, () -> true);
		assertTrue(cycle.slowsGolem(overdrive));
		assertFalse(cycle.slowsGolem(plain));
	}
}
