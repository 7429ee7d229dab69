package velneno.content;

import java.util.LinkedHashMap;
import java.util.Map;

import tc4revival.aspect.AspectAmounts;

final class AspectReadings {
	private AspectReadings() {
	}

	/** Amounts keyed by aspect tag, in the order of the amounts. */
	static Map<String, Integer> map(AspectAmounts amounts) {
		var out = new LinkedHashMap<String, Integer>();
		amounts.view().forEach((aspect, amount) -> out.put(aspect.tag(), amount));
		return out;
	}
}
