package velneno;

import java.util.Optional;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;

/**
 * Aspects that another mod may supply. Unknown identifiers are ignored and an empty one disables.
 */
public final class OptionalAspects {
	private OptionalAspects() {
	}

	public static Optional<Aspect> nether() {
		return TCAspects.catalog().find(VelnenoConfig.NETHER_ASPECT.get().trim());
	}
}
