// Stand-in for the TC4 revival's EssentiaSources: draws essentia for a machine from the jars near it.
package tc4revival.content;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import tc4revival.aspect.Aspect;

public final class EssentiaSources {
	private EssentiaSources() {
	}

	/** Takes one unit of the aspect from the nearest jar within range (a cube), unless simulating; the jar it came from. */
	public static Optional<EssentiaSource> drain(BlockEntity consumer, Aspect aspect, Object exclude, int range, boolean simulate) {
		var level = consumer.m_58904_();
		var center = consumer.m_58899_();
		EssentiaSource best = null;
		double bestDistance = Double.MAX_VALUE;
		for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-range, -range, -range), center.m_7918_(range, range, range))) {
			if (pos.equals(center) || !(level.m_7702_(pos) instanceof EssentiaSource source) || source == exclude
				|| source.aspect() != aspect || source.amount() <= 0 || pos.m_123331_(center) >= bestDistance) continue;
			best = source;
			bestDistance = pos.m_123331_(center);
		}
		if (best == null || !simulate && !best.takeFromContainer(aspect, 1)) return Optional.empty();
		return Optional.of(best);
	}
}
