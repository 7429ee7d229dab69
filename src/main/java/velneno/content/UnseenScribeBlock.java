/*
 * Block for the Unseen Scribe, with a horizontal FACING that starts north and an
 * UnseenScribeBlockEntity ticking on both sides. Placement points the scribe at the block it was
 * set against, or along the player's look on a top or bottom. A new placement links the nearest
 * Inventarium core. A server-side click opens the same Inventarium menu as the tome, at the
 * scribe's own position.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Placed within 16 blocks of an Inventarium core, the scribe links to the nearest one; a click opens the Inventarium view. */
public class UnseenScribeBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

	public UnseenScribeBlock(Properties properties) {
		super(properties);
		m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING);
	}

	/** Placed against an inventory's side, the scribe faces it; placed on a top or bottom, it faces the way the player looks. */
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		var face = context.m_43719_();
		// For example, clicking a chest's east side gives clicked face EAST, and its opposite
		// makes the scribe face WEST, toward the chest.
		return m_49966_().m_61124_(FACING, face.m_122434_() == Direction.Axis.Y ? context.m_8125_() : face.m_122424_());
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new UnseenScribeBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// There is no client check here, so the entity's tick runs on client and server alike.
		return m_152132_(type, Content.SCRIBE_TILE.get(), UnseenScribeBlockEntity::tick);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Client-side clicks report SUCCESS without opening anything, and only the server opens
		// the view.
		return player instanceof ServerPlayer server ? RequisitionTomeBlock.openView(server, pos) : InteractionResult.SUCCESS;
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
		// A state change of the same block, such as a new FACING, does not relink.
		if (!old.m_60713_(this)) InventariumBlockEntity.linkNearest(level, pos);
	}
}
