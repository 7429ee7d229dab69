// Stand-in for the TC4 revival's GolemFetterBlock: holds golems while powered.
package tc4revival.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class GolemFetterBlock extends Block {
	public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	public GolemFetterBlock(Properties properties) {
		super(properties);
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(POWERED);
	}
}
