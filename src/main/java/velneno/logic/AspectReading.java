package velneno.logic;

import java.util.Map;

/**
 * Essentia by aspect tag. Either each aspect has its own capacity (perAspect), or all share
 * sharedCapacity. MISSING stands for a reading that is not available.
 */
public record AspectReading(Map<String, Integer> contents, Map<String, Integer> capacities, long capacity, long sharedCapacity,
							boolean perAspect, boolean available) {
	public static final AspectReading MISSING = new AspectReading(Map.of(), Map.of(), 0, 0, false, false);

	public AspectReading {
		contents = Map.copyOf(contents);
		capacities = Map.copyOf(capacities);
	}
}
