/*
 * Defines the boiler block with one boolean state property that starts false, paired with a
 * BoilerBlockEntity. The ticker runs the entity's client or server tick depending on the level's
 * side. The entity's contents are dropped when the block is replaced by a different block.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class BoilerBlock extends BaseEntityBlock {
	public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

	public BoilerBlock(Properties properties) {
		super(properties);
		m_49959_(m_49966_().m_61124_(LIT, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(LIT);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new BoilerBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// The side check picks clientTick on a client level and tick otherwise, and only for the
		// registered boiler block entity type.
		return m_152132_(type, Content.BOILER_TILE.get(), level.f_46443_ ? BoilerBlockEntity::clientTick : BoilerBlockEntity::tick);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// A replacement by the same block, such as a change of the boolean property, keeps the
		// contents. Only a different block triggers the drop, and it runs before the super call so
		// the entity is still found at pos.
		if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof BoilerBlockEntity boiler) boiler.dropContents();
		super.m_6810_(state, level, pos, replacement, moving);
	}
}
