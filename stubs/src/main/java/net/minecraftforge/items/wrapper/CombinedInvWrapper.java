// Stand-in for Forge's CombinedInvWrapper: several handlers seen as one, slots in order.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class CombinedInvWrapper implements IItemHandlerModifiable {
	private final IItemHandlerModifiable[] handlers;

	public CombinedInvWrapper(IItemHandlerModifiable... handlers) {
		this.handlers = handlers;
	}

	/**
	 * Counts are reread on each call, and a slot past the end goes to the last handler; Forge
	 * fixes offsets when built and gives such slots an empty handler.
	 */
	private int handler(int slot) {
		int index = 0;
		while (index < handlers.length - 1 && slot >= handlers[index].getSlots()) slot -= handlers[index++].getSlots();
		return index;
	}

	private int local(int slot) {
		for (int i = 0; i < handler(slot); i++) slot -= handlers[i].getSlots();
		return slot;
	}

	@Override public int getSlots() {
		int total = 0;
		for (var handler : handlers) total += handler.getSlots();
		return total;
	}

	@Override public ItemStack getStackInSlot(int slot) { return handlers[handler(slot)].getStackInSlot(local(slot)); }
	@Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return handlers[handler(slot)].insertItem(local(slot), stack, simulate); }
	@Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return handlers[handler(slot)].extractItem(local(slot), amount, simulate); }
	@Override public int getSlotLimit(int slot) { return handlers[handler(slot)].getSlotLimit(local(slot)); }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return handlers[handler(slot)].isItemValid(local(slot), stack); }
	@Override public void setStackInSlot(int slot, ItemStack stack) { handlers[handler(slot)].setStackInSlot(local(slot), stack); }
}
