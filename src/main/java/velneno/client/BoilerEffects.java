/*
 * Emits three steam particles just above a boiler's block on each vent call.
 */
package velneno.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

public final class BoilerEffects {
	private BoilerEffects() {
	}

	/** One tick of steam from the boiler's vent. */
	public static void vent(Level level, BlockPos pos) {
		// Each particle gets a random x and z in the middle 0.4 of the block, one block up, and a
		// small upward speed of 0.05.
		for (int i = 0; i < 3; i++)
			level.m_7106_(ParticleTypes.f_123796_, pos.m_123341_() + 0.3 + level.f_46441_.m_188501_() * 0.4, pos.m_123342_() + 1.0,
				pos.m_123343_() + 0.3 + level.f_46441_.m_188501_() * 0.4, 0.0, 0.05, 0.0);
	}
}
