/*
 * Defines the dimension lure block and its block entity, and handles the click that switches the
 * lure.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A click switches the lure on or off; the nethermind above rescans. */
public class DimensionLureBlock extends BaseEntityBlock {
	public DimensionLureBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new DimensionLureBlockEntity(pos, state);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The client and a position without a lure entity only report success; only the server
		// toggles.
		if (level.f_46443_ || !(level.m_7702_(pos) instanceof DimensionLureBlockEntity lure)) return InteractionResult.SUCCESS;
		lure.toggle();
		// Every nethermind host in the ten blocks straight above is told to revalidate, not only
		// the nearest, so a host up to ten blocks up sees the new state.
		for (int depth = 1; depth <= 10; depth++)
			if (level.m_7702_(pos.m_6630_(depth)) instanceof NethermindHost host) host.requireValidation();
		return InteractionResult.SUCCESS;
	}
}
