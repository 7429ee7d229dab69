/*
 * Block for the nethermind, with an ACTIVE state flag that starts false and a
 * NethermindBlockEntity that does the work. The entity ticks only on the server. A server-side
 * click hands the held item to the entity's enable method. Replacing the block with another block
 * calls the entity's cleanup.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A click with a wand holding the vis enables the nethermind. */
public class NethermindBlock extends BaseEntityBlock {
	public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

	public NethermindBlock(Properties properties) {
		super(properties);
		m_49959_(m_49966_().m_61124_(ACTIVE, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(ACTIVE);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new NethermindBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// The client gets no ticker; on the server the helper returns the entity's tick only when
		// the asked type is the nethermind's entity type.
		return level.f_46443_ ? null : m_152132_(type, Content.NETHERMIND_TILE.get(), NethermindBlockEntity::tick);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Client-side clicks and a missing block entity pass; on the server the result follows
		// whether enable accepted the held stack.
		if (!(player instanceof ServerPlayer server) || !(level.m_7702_(pos) instanceof NethermindBlockEntity nethermind)) return InteractionResult.PASS;
		return nethermind.enable(server, player.m_21120_(hand)) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// Comparing blocks rather than states skips cleanup for mere state changes such as ACTIVE
		// flipping. Cleanup runs before super, which drops the block entity.
		if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof NethermindBlockEntity nethermind) nethermind.cleanup();
		super.m_6810_(state, level, pos, replacement, moving);
	}
}
