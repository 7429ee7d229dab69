/*
 * Block for the Inventarium core: it creates the core's block entity and, when a different block
 * replaces it, calls unlinkAll so linked nodes and memory users at their positions forget the core
 * before the super removal runs.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class InventariumBlock extends BaseEntityBlock {
	public InventariumBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new InventariumBlockEntity(pos, state);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof InventariumBlockEntity core) core.unlinkAll();
		super.m_6810_(state, level, pos, replacement, moving);
	}
}
