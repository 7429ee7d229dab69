// Stand-in for the Thaumcraft API's VisNetHandler: each level has one vis pool per primal aspect,
// which a caller fills.
package thaumcraft.api.visnet;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import thaumcraft.api.aspects.Aspect;

public final class VisNetHandler {
	private static final Map<Level, Map<Aspect, Integer>> POOLS = new WeakHashMap<>();

	private VisNetHandler() {
	}

	public static synchronized void addVis(Level level, Aspect aspect, int amount) {
		POOLS.computeIfAbsent(level, key -> new java.util.HashMap<>()).merge(aspect, amount, Integer::sum);
	}

	/** Drains up to amount and returns what was drained. */
	public static synchronized int drainVis(Level level, BlockPos pos, Aspect aspect, int amount) {
		var pool = POOLS.computeIfAbsent(level, key -> new java.util.HashMap<>());
		int drained = Math.max(0, Math.min(amount, pool.getOrDefault(aspect, 0)));
		pool.merge(aspect, -drained, Integer::sum);
		return drained;
	}
}
