/*
 * Answers EssentiaLocusStructure.Environment queries for a fixed position by shifting it with
 * m_6625_(depth): loaded checks the shifted position with m_46805_, and aggregator checks whether
 * the state there is LOCUS_AGGREGATOR.
 */
package velneno.content;

import velneno.logic.EssentiaLocusStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

final class EssentiaLocusEnvironment implements EssentiaLocusStructure.Environment {
	private final Level level;
	private final BlockPos position;

	EssentiaLocusEnvironment(Level level, BlockPos position) {
		this.level = level;
		this.position = position;
	}

	@Override
	public boolean loaded(int depth) {
		return level.m_46805_(position.m_6625_(depth));
	}

	@Override
	public boolean aggregator(int depth) {
		return level.m_8055_(position.m_6625_(depth)).m_60713_(Content.LOCUS_AGGREGATOR.get());
	}
}
