package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A mirror that puts what it is given into the inventory it faces. */
public final class DeliveryMirrorBlockEntity extends BlockEntity {
	public DeliveryMirrorBlockEntity(BlockPos position, BlockState state) {
		super(Content.DELIVERY_MIRROR_TILE.get(), position, state);
	}

	/** Multi mirrors spread over several targets and cannot serve one tome. */
	public boolean multi() {
		return false;
	}

	/** The faced position when it holds an inventory, else null. */
	public BlockPos target() {
		var target = f_58858_.m_121945_(m_58900_().m_61143_(DeliveryMirrorBlock.FACING));
		return InventoryTransfer.at(f_58857_, target, null).isPresent() ? target : null;
	}

	/** The part of the stack that did not fit. */
	public ItemStack insert(ItemStack stack, boolean simulate) {
		var target = target();
		var left = stack.m_41777_();
		if (target == null) return left;
		var handler = InventoryTransfer.at(f_58857_, target, null).get();
		for (int slot = 0; slot < handler.getSlots() && !left.m_41619_(); slot++) left = handler.insertItem(slot, left, simulate);
		return left;
	}
}
