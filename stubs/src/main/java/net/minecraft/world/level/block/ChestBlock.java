// Stand-in for Minecraft's ChestBlock: single chests and the two halves of a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Extends Block, not BaseEntityBlock as Minecraft's chest does, so block events return false
 * instead of reaching the block entity.
 */
public class ChestBlock extends Block implements EntityBlock {
	public static final DirectionProperty f_51478_ = BlockStateProperties.f_61374_;
	public static final EnumProperty<ChestType> f_51479_ = EnumProperty.m_61587_("type", ChestType.class);

	public ChestBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// No waterlogged property, unlike Minecraft's chest.
		builder.m_61104_(f_51478_, f_51479_);
	}

	/** getConnectedDirection: where the other half lies, seen from this one. */
	public static Direction m_51584_(BlockState state) {
		Direction facing = state.m_61143_(f_51478_);
		Direction clockwise = switch (facing) {
			case NORTH -> Direction.EAST;
			case EAST -> Direction.SOUTH;
			case SOUTH -> Direction.WEST;
			default -> Direction.NORTH;
		};
		return state.m_61143_(f_51479_) == ChestType.LEFT ? clockwise : clockwise.m_122424_();
	}

	@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new ChestBlockEntity(pos, state);
	}
}
