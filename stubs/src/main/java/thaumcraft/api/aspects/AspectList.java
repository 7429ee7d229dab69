// Stand-in for the Thaumcraft API's AspectList: primal aspects with amounts.
package thaumcraft.api.aspects;

import java.util.LinkedHashMap;
import java.util.Map;

public class AspectList {
	private final Map<Aspect, Integer> amounts = new LinkedHashMap<>();

	public AspectList add(Aspect aspect, int amount) {
		amounts.merge(aspect, amount, Integer::sum);
		return this;
	}

	public Map<Aspect, Integer> amounts() {
		return Map.copyOf(amounts);
	}
}
