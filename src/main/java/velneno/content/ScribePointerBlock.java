package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Clicked with a block in hand, the pointer selects or drops that block type; clicked crouching
 * with an empty hand, it steps its range boosters through 0 to 3.
 */
public class ScribePointerBlock extends BaseEntityBlock {
	public ScribePointerBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new ScribePointerBlockEntity(pos, state);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (level.f_46443_ || !(level.m_7702_(pos) instanceof ScribePointerBlockEntity pointer)) return InteractionResult.SUCCESS;
		var held = player.m_21120_(hand);
		if (held.m_41720_() instanceof BlockItem item) pointer.toggle(item.m_40614_());
		else if (held.m_41619_() && player.m_6144_()) pointer.cycleBoosters();
		else return InteractionResult.PASS;
		return InteractionResult.SUCCESS;
	}
}
