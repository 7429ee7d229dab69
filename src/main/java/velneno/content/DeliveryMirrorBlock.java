/*
 * Defines the delivery mirror block with one facing property, defaulting to down, and its
 * DeliveryMirrorBlockEntity. Placement sets the facing from the clicked face so the mirror points
 * back at the block it was placed against.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class DeliveryMirrorBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

	public DeliveryMirrorBlock(Properties properties) {
		super(properties);
		m_49959_(m_49966_().m_61124_(FACING, Direction.DOWN));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING);
	}

	/** The mirror feeds the block it is placed on. */
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// The facing is the opposite of the clicked face; for example, a mirror placed on a
		// block's top faces down into that block.
		return m_49966_().m_61124_(FACING, context.m_43719_().m_122424_());
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new DeliveryMirrorBlockEntity(pos, state);
	}
}
