// Stand-in for the TC4 revival's AspectAmounts: aspects with amounts, in the order first added.
package tc4revival.aspect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AspectAmounts {
	private final Map<Aspect, Integer> amounts = new LinkedHashMap<>();

	/** Adds to the aspect's amount; an amount that reaches 0 or less removes it. */
	public AspectAmounts add(Aspect aspect, int amount) {
		int total = amounts.getOrDefault(aspect, 0) + amount;
		if (total > 0) amounts.put(aspect, total);
		else amounts.remove(aspect);
		return this;
	}

	public AspectAmounts copy() {
		var copy = new AspectAmounts();
		copy.amounts.putAll(amounts);
		return copy;
	}

	public long total() {
		return amounts.values().stream().mapToLong(Integer::longValue).sum();
	}

	public Map<Aspect, Integer> view() {
		return Collections.unmodifiableMap(amounts);
	}

	@Override public boolean equals(Object other) {
		return other instanceof AspectAmounts them && them.amounts.equals(amounts);
	}
	@Override public int hashCode() { return amounts.hashCode(); }
	@Override public String toString() { return amounts.toString(); }
}
