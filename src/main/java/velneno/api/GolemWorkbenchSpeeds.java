package velneno.api;

import java.util.Map;

/**
 * How fast a golem of each material works at the golem workbench; an unlisted material works at 2.
 */
public final class GolemWorkbenchSpeeds {
	private static final Map<String, Integer> SPEEDS = Map.of("STRAW", 1, "STONE", 3, "IRON", 3, "THAUMIUM", 4);

	private GolemWorkbenchSpeeds() {
	}

	/** A custom material's own speed first, then the base material's. */
	public static int base(String customMaterialId, String materialName) {
		if (customMaterialId != null && SPEEDS.containsKey(customMaterialId)) return SPEEDS.get(customMaterialId);
		return SPEEDS.getOrDefault(materialName, 2);
	}
}
