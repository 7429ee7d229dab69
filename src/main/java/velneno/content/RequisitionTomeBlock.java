/*
 * Block for the requisition tome, with a POWERED flag that starts false and a
 * RequisitionTomeBlockEntity ticking on both sides. A new placement asks InventariumBlockEntity to
 * link the nearest core. A server-side click hands a Crystal Eye to the entity's installMirror, or
 * otherwise opens the Inventarium menu through openView, which UnseenScribeBlock also uses.
 * Replacing the block with another block calls the entity's removed hook.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Placed within 16 blocks of an Inventarium core, the tome links to the nearest one. A click with
 * a linked Crystal Eye installs a mirror (crouching: the output mirror); any other click opens the
 * Inventarium view.
 */
public class RequisitionTomeBlock extends BaseEntityBlock {
	public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	public RequisitionTomeBlock(Properties properties) {
		super(properties);
		m_49959_(m_49966_().m_61124_(POWERED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(POWERED);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new RequisitionTomeBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// There is no client check here, so the entity's tick runs on client and server alike.
		return m_152132_(type, Content.REQUISITION_TOME_TILE.get(), RequisitionTomeBlockEntity::tick);
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
		// Skipped when the old state was already this block, so a POWERED change does not relink.
		if (!old.m_60713_(this)) InventariumBlockEntity.linkNearest(level, pos);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// On the client, or with no tome entity present, the click counts as handled without doing
		// anything.
		if (!(level.m_7702_(pos) instanceof RequisitionTomeBlockEntity tome) || !(player instanceof ServerPlayer server)) return InteractionResult.SUCCESS;
		if (player.m_21120_(hand).m_41720_() instanceof CrystalEyeItem)
			return tome.installMirror(player, hand) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
		return openView(server, pos);
	}

	static InteractionResult openView(ServerPlayer player, BlockPos pos) {
		// The menu is built with the clicked position, and passing pos to openScreen also sends it
		// to the client, so the client's menu is built for the same block.
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, opener) -> new InventariumMenu(id, inventory, pos),
			Component.m_237115_("container.velneno.inventarium")), pos);
		return InteractionResult.SUCCESS;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// Removal runs before super, which drops the block entity; state-only changes skip it.
		if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof RequisitionTomeBlockEntity tome) tome.removed();
		super.m_6810_(state, level, pos, replacement, moving);
	}
}
