/*
 * Tests the essentia locus structure rules against a fake column where depths up to aggregators
 * hold aggregators and depths up to loadedDepth count as loaded. It also checks PreferredSource,
 * which remembers for each aspect the source that last served it and tries that one first.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class EssentiaLocusRulesTest {
	private static EssentiaLocusStructure.Environment column(int aggregators, int loadedDepth) {
		return new EssentiaLocusStructure.Environment() {
			@Override public boolean loaded(int depth) { return depth <= loadedDepth; }
			@Override public boolean aggregator(int depth) { return depth <= aggregators; }
		};
	}

	@Test
	void structureAndCapacityFollowTheAggregatorColumn() {
		assertEquals(EssentiaLocusStructure.Validity.VALID, EssentiaLocusStructure.validate(column(1, 9), false));
		assertEquals(EssentiaLocusStructure.Validity.INVALID, EssentiaLocusStructure.validate(column(0, 9), false));
		// An unloaded column gives UNLOADED unless the second argument is true, which turns it
		// into INVALID.
		assertEquals(EssentiaLocusStructure.Validity.UNLOADED, EssentiaLocusStructure.validate(column(1, 0), false));
		assertEquals(EssentiaLocusStructure.Validity.INVALID, EssentiaLocusStructure.validate(column(1, 0), true));
		// Each aggregator adds 12 to the first value and 4 to the third, 12 and 20 for one and 36
		// and 28 for three, stopping at four; with only depths up to 2 loaded the count stays at
		// one and the last field is false.
		assertEquals(new EssentiaLocusStructure.Capacity(12, 1, 20, true), EssentiaLocusStructure.capacity(column(1, 9)));
		assertEquals(new EssentiaLocusStructure.Capacity(36, 3, 28, true), EssentiaLocusStructure.capacity(column(3, 9)));
		assertEquals(new EssentiaLocusStructure.Capacity(48, 4, 32, true), EssentiaLocusStructure.capacity(column(6, 9)));
		assertEquals(new EssentiaLocusStructure.Capacity(12, 1, 20, false), EssentiaLocusStructure.capacity(column(3, 2)));
	}

	@Test
	void theSourceThatLastServedAnAspectIsTriedFirst() {
		var source = new PreferredSource<String, String>();
		var tried = new ArrayList<String>();
		// The first call tries a and then b; b succeeds and is remembered for aqua, so the second
		// call tries b alone.
		assertEquals(Optional.of("b"), source.take("aqua", List.of("a", "b", "c"), (jar, aspect) -> tried.add(jar) && jar.equals("b")));
		tried.clear();
		assertEquals(Optional.of("b"), source.take("aqua", List.of("a", "b", "c"), (jar, aspect) -> tried.add(jar)));
		assertEquals(List.of("b"), tried);
		// Ignis has no remembered source, so list order applies; when only c works the take falls
		// through to c, and when none works the result is empty.
		assertEquals(Optional.of("a"), source.take("ignis", List.of("a", "b"), (jar, aspect) -> true));
		assertEquals(Optional.of("c"), source.take("aqua", List.of("a", "b", "c"), (jar, aspect) -> jar.equals("c")));
		assertEquals(Optional.empty(), source.take("aqua", List.of("a", "b"), (jar, aspect) -> false));
	}
}
