/*
 * Logic tests of the boiler with no level. BoilerCycle decides when fuel may be taken and counts
 * cook ticks, and BoilerOutput.distribute moves stored aspects into a column of vessels. Alembic
 * is an in-memory vessel with a capacity, an optional aspect filter and a one-aspect rule.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

class BoilerRulesTest {
	@Test
	void fuelIsTakenOnlyWhenACycleCanRun() {
		var cycle = new BoilerCycle();
		int[] asked = {0};
		var fuel = (java.util.function.Supplier<BoilerCycle.Fuel>) () -> { asked[0]++; return new BoilerCycle.Fuel(100, false); };
		// 999 in the first argument, 0 in the third or 47 in the second each stop the cycle before
		// fuel is asked for; 1000, 46 and 4 let it start.
		assertFalse(cycle.tick(999, 0, 4, 0, fuel));
		assertFalse(cycle.tick(1000, 0, 0, 0, fuel));
		assertFalse(cycle.tick(1000, 47, 4, 0, fuel));
		assertEquals(0, asked[0]);
		assertFalse(cycle.tick(1000, 46, 4, 0, fuel));
		assertEquals(1, asked[0]);
		// One fuel of 100 is taken on the first tick; 38 more ticks return false and the 40th
		// finishes, matching duration(4, 0) = 40, with no further fuel asked.
		assertEquals(new BoilerCycle.State(100, 100, 1, false), cycle.state());
		for (int i = 0; i < 38; i++) assertFalse(cycle.tick(1000, 0, 4, 0, fuel));
		assertTrue(cycle.tick(1000, 0, 4, 0, fuel));
		assertEquals(0, cycle.state().cook());
		assertEquals(1, asked[0]);
	}

	@Test
	void alumentumDoublesTheCookSpeedAndBellowsShortenIt() {
		var cycle = new BoilerCycle();
		int ticks = 1;
		while (!cycle.tick(1000, 0, 4, 0, () -> new BoilerCycle.Fuel(100, true))) ticks++;
		assertEquals(20, ticks);
		assertEquals(40, BoilerCycle.duration(4, 0));
		assertEquals(20, BoilerCycle.duration(4, 4));
		// A second argument of 4 halves the time and 9 gives no more; duration(0, 0) is 1, never
		// zero.
		assertEquals(20, BoilerCycle.duration(4, 9));
		assertEquals(1, BoilerCycle.duration(0, 0));
		// A restored state with 1 left and cook 5, ticked with 0 in the first argument, ends at 0
		// left, cook 0 and the flag cleared, keeping 100.
		cycle.restore(new BoilerCycle.State(1, 100, 5, true));
		cycle.tick(0, 0, 4, 0, () -> new BoilerCycle.Fuel(0, false));
		assertEquals(new BoilerCycle.State(0, 100, 0, false), cycle.state());
	}

	private record Alembic(String filter, int capacity, List<String> held) implements BoilerOutput.Vessel<String> {
		Alembic(String filter, int capacity) { this(filter, capacity, new ArrayList<>()); }
		@Override public String aspect() { return held.isEmpty() ? null : held.get(0); }
		@Override public int amount() { return held.size(); }
		@Override public boolean acceptOne(String aspect) {
			// Refuses when full, when a filter names another aspect, or when the vessel already
			// holds a different aspect.
			if (held.size() >= capacity || filter != null && !filter.equals(aspect) || !held.isEmpty() && !held.get(0).equals(aspect)) return false;
			return held.add(aspect);
		}
	}

	@Test
	void outputPrefersTheVesselHoldingTheAspectAndSkipsFullOrFilteredOnes() {
		var full = new Alembic(null, 1);
		full.held().add("aqua");
		var filtered = new Alembic("ignis", 8);
		var holding = new Alembic(null, 8);
		holding.held().add("terra");
		var empty = new Alembic(null, 8);
		Map<String, Integer> stored = new LinkedHashMap<>(Map.of("aqua", 2));
		stored.put("terra", 1);
		stored.put("ordo", 1);
		List<BoilerOutput.Vessel<String>> column = List.of(full, filtered, holding, empty);
		// Random(1) fixes the picks; terra joins holding, which already has it, aqua passes the
		// full and the ignis-filtered vessels into empty, and ordo finds no place, so two units
		// move.
		assertEquals(2, BoilerOutput.distribute(stored, column, new Random(1)));
		assertEquals(List.of("aqua"), empty.held());
		assertEquals(List.of("terra", "terra"), holding.held());
		assertEquals(Map.of("aqua", 1, "ordo", 1), stored);
		// Now aqua goes to empty, which holds aqua, while ordo still has nowhere to go.
		assertEquals(1, BoilerOutput.distribute(stored, column, new Random(1)));
		assertEquals(Map.of("ordo", 1), stored);
		// With only full and filtered vessels nothing moves.
		assertEquals(0, BoilerOutput.distribute(stored, List.of(full, filtered), new Random(1)));
	}
}
