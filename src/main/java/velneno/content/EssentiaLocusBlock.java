/*
 * Block for the essentia locus: it creates an EssentiaLocusBlockEntity, attaches that entity's
 * tick, and turns player use into calls to the entity's insert and remove. When it is replaced by
 * a different block, its removal hook makes the entity drop its eyes. All locus state lives in the
 * entity; this block only routes interactions and adjusts the held stack.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A linked eye in hand goes into the locus; an empty hand takes the last eye back.
 */
public class EssentiaLocusBlock extends BaseEntityBlock {
	public EssentiaLocusBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new EssentiaLocusBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// No ticker is returned when the level's f_46443_ flag is set; otherwise m_152132_ binds
		// the tick only for the registered ESSENTIA_LOCUS_TILE type.
		return level.f_46443_ ? null : m_152132_(type, Content.ESSENTIA_LOCUS_TILE.get(), EssentiaLocusBlockEntity::tick);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// When f_46443_ is set, or no locus entity is at pos, the use reports SUCCESS and changes
		// nothing, so the locus is only changed where that flag is clear.
		if (level.f_46443_ || !(level.m_7702_(pos) instanceof EssentiaLocusBlockEntity locus)) return InteractionResult.SUCCESS;
		var held = player.m_21120_(hand);
		if (held.m_41619_()) {
			var eye = locus.remove();
			// An empty result from remove means the locus had nothing to give back, so the use
			// passes and the hand is left as it was.
			if (eye.m_41619_()) return InteractionResult.PASS;
			player.m_21008_(hand, eye);
			return InteractionResult.SUCCESS;
		}
		// The held stack is adjusted with m_41774_(1) only after insert reports true; a refused
		// stack is left untouched and the use reports FAIL.
		if (!locus.insert(held)) return InteractionResult.FAIL;
		held.m_41774_(1);
		return InteractionResult.SUCCESS;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// Eyes drop only when the replacement is a different block, and this runs before the super
		// call while the entity is still at pos.
		if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof EssentiaLocusBlockEntity locus) locus.dropEyes();
		super.m_6810_(state, level, pos, replacement, moving);
	}
}
