// Stand-in for Minecraft's LeverBlock: a signal of 15 on every side while powered.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeverBlock extends Block {
	public static final BooleanProperty f_54622_ = BlockStateProperties.f_61448_;

	public LeverBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_54622_);
	}

	@Override public boolean m_7899_(BlockState state) { return true; }

	@Override public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.m_61143_(f_54622_) ? 15 : 0;
	}

	/**
	 * Direct signal is 15 on every side here; Minecraft's lever gives direct power only toward the
	 * block it is attached to.
	 */
	@Override public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return m_6378_(state, level, pos, direction);
	}
}
