package velneno.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;

/**
 * Draws from the source that last served an aspect before trying the others in list order, so
 * one container is emptied before the next is touched.
 */
public final class PreferredSource<P, A> {
	private final Map<A, P> preferred = new HashMap<>();

	public Optional<P> take(A aspect, List<P> candidates, BiPredicate<P, A> tryTake) {
		var order = new ArrayList<>(candidates);
		P last = preferred.get(aspect);
		if (last != null && order.remove(last)) order.add(0, last);
		for (P candidate : order) {
			if (!tryTake.test(candidate, aspect)) continue;
			preferred.put(aspect, candidate);
			return Optional.of(candidate);
		}
		preferred.remove(aspect);
		return Optional.empty();
	}
}
