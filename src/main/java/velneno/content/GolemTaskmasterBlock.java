/*
 * Block for the golem taskmaster: it creates a GolemTaskmasterBlockEntity, attaches that entity's
 * tick where the level's f_46443_ flag is clear, and on placement asks
 * InventariumBlockEntity.linkNearest to link the new entity to the closest core it finds.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Placed within 16 blocks of an Inventarium core, the taskmaster links to the nearest one. */
public class GolemTaskmasterBlock extends BaseEntityBlock {
	public GolemTaskmasterBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new GolemTaskmasterBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		return level.f_46443_ ? null : m_152132_(type, Content.TASKMASTER_TILE.get(), GolemTaskmasterBlockEntity::tick);
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
		// Linking is skipped when the old state is already this block, so a state change of an
		// existing taskmaster does not relink it; linkNearest returns early where f_46443_ is set
		// and does nothing if no core is found.
		if (!old.m_60713_(this)) InventariumBlockEntity.linkNearest(level, pos);
	}
}
