package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Each conjuring turns one random stone block within four blocks below the nethermind into
 * netherrack; a creature conjuring reaches twice as far down.
 */
final class NetherBiomeSpread {
	private NetherBiomeSpread() {
	}

	static void apply(ServerLevel level, BlockPos pos, boolean creature) {
		int depth = creature ? 8 : 4;
		var spot = pos.m_7918_(level.f_46441_.m_188503_(9) - 4, -1 - level.f_46441_.m_188503_(depth), level.f_46441_.m_188503_(9) - 4);
		if (level.m_46805_(spot) && level.m_8055_(spot).m_60713_(Blocks.f_50069_)) level.m_46597_(spot, Blocks.f_50134_.m_49966_());
	}
}
