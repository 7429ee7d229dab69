/*
 * Block for the golem workbench: it creates a GolemWorkbenchBlockEntity, ticks it through
 * GolemWorkbenchBlockEntity.tick where the level's f_46443_ flag is clear, and spills the stored
 * items when a different block replaces it.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class GolemWorkbenchBlock extends BaseEntityBlock {
	public GolemWorkbenchBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new GolemWorkbenchBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		return level.f_46443_ ? null : m_152132_(type, Content.GOLEM_WORKBENCH_TILE.get(), GolemWorkbenchBlockEntity::tick);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// dropContents drops each slot's stack and then empties that slot, so the entity holds
		// nothing when super runs; a replacement by the same block skips this and the items stay.
		if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof GolemWorkbenchBlockEntity bench) bench.dropContents();
		super.m_6810_(state, level, pos, replacement, moving);
	}
}
