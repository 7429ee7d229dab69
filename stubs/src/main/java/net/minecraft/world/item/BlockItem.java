// Stand-in for Minecraft's BlockItem: the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block m_40614_() {
		return block;
	}

	/** Places the block beside the clicked face, in the state the block gives for that placement. */
	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		var place = new BlockPlaceContext(context);
		var state = block.m_5573_(place);
		if (state == null || !context.m_43725_().m_46859_(place.m_8083_()) || !context.m_43725_().m_7731_(place.m_8083_(), state, 11)) return InteractionResult.FAIL;
		if (!context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
		return InteractionResult.SUCCESS;
	}
}
