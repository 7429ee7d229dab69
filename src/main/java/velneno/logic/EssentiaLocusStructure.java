package velneno.logic;

/**
 * A locus stands on a column of aggregators. Each aggregator, up to four, adds 12 jars, one eye
 * and 4 blocks of reach to a base reach of 16.
 */
public final class EssentiaLocusStructure {
	public enum Validity { VALID, INVALID, UNLOADED }

	public record Capacity(int jars, int eyes, int distance, boolean loaded) {}

	/** Offsets are counted downward from the locus: depth 1 is the block below it. */
	public interface Environment {
		boolean loaded(int depth);

		boolean aggregator(int depth);
	}

	static final int MAX_AGGREGATORS = 4;

	private EssentiaLocusStructure() {
	}

	/** With requireLoaded, an unloaded column is invalid rather than unloaded. */
	public static Validity validate(Environment environment, boolean requireLoaded) {
		if (!environment.loaded(1)) return requireLoaded ? Validity.INVALID : Validity.UNLOADED;
		return environment.aggregator(1) ? Validity.VALID : Validity.INVALID;
	}

	public static Capacity capacity(Environment environment) {
		int aggregators = 0;
		for (int depth = 1; depth <= MAX_AGGREGATORS; depth++) {
			if (!environment.loaded(depth)) return new Capacity(12, 1, 20, false);
			if (!environment.aggregator(depth)) break;
			aggregators++;
		}
		int counted = Math.max(1, aggregators);
		return new Capacity(12 * counted, counted, 16 + 4 * counted, true);
	}
}
