// Stand-in for Forge's ItemStackHandler: slots of stacks with insertion and extraction rules.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
	protected ItemStack[] stacks;

	public ItemStackHandler(int size) {
		stacks = new ItemStack[size];
		Arrays.fill(stacks, ItemStack.f_41583_);
	}

	@Override public int getSlots() { return stacks.length; }
	@Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
	@Override public int getSlotLimit(int slot) { return 64; }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

	@Override public void setStackInSlot(int slot, ItemStack stack) {
		stacks[slot] = stack;
		onContentsChanged(slot);
	}

	@Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.m_41619_() || !isItemValid(slot, stack)) return stack;
		ItemStack existing = stacks[slot];
		int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
		if (!existing.m_41619_()) {
			if (!ItemStack.m_150942_(stack, existing)) return stack;
			limit -= existing.m_41613_();
		}
		if (limit <= 0) return stack;
		int moved = Math.min(limit, stack.m_41613_());
		if (!simulate) {
			// A new stack is stored; Forge's handler may store the caller's stack itself or grow
			// the slot's stack in place.
			stacks[slot] = existing.m_41619_() ? stack.m_255036_(moved) : existing.m_255036_(existing.m_41613_() + moved);
			onContentsChanged(slot);
		}
		return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
	}

	@Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = stacks[slot];
		if (amount <= 0 || existing.m_41619_()) return ItemStack.f_41583_;
		int moved = Math.min(amount, Math.min(existing.m_41613_(), existing.m_41741_()));
		if (!simulate) {
			stacks[slot] = moved == existing.m_41613_() ? ItemStack.f_41583_ : existing.m_255036_(existing.m_41613_() - moved);
			onContentsChanged(slot);
		}
		return existing.m_255036_(moved);
	}

	public CompoundTag serializeNBT() {
		var list = new ListTag();
		for (int i = 0; i < stacks.length; i++) {
			if (stacks[i].m_41619_()) continue;
			var item = stacks[i].m_41739_(new CompoundTag());
			item.m_128405_("Slot", i);
			list.add(item);
		}
		var tag = new CompoundTag();
		tag.m_128365_("Items", list);
		tag.m_128405_("Size", stacks.length);
		return tag;
	}

	/**
	 * Size is ignored, so the slot count stays as built; Forge's handler resizes to Size, then
	 * calls onLoad.
	 */
	public void deserializeNBT(CompoundTag tag) {
		Arrays.fill(stacks, ItemStack.f_41583_);
		var list = tag.m_128437_("Items", 10);
		for (int i = 0; i < list.size(); i++) {
			var item = list.m_128728_(i);
			int slot = item.m_128451_("Slot");
			if (slot >= 0 && slot < stacks.length) stacks[slot] = ItemStack.m_41712_(item);
		}
	}

	protected void onContentsChanged(int slot) {
	}
}
