package velneno.content;

import net.minecraft.world.item.ItemStack;

/** An item as requests name it: item and tag, without a count. */
public final class RequestedItem {
	private final ItemStack stack;

	public RequestedItem(ItemStack stack) {
		this.stack = stack.m_255036_(1);
	}

	public ItemStack stack() {
		return stack.m_41777_();
	}

	public boolean matches(ItemStack other) {
		return ItemStack.m_150942_(stack, other);
	}

	@Override public boolean equals(Object other) {
		return other instanceof RequestedItem item && matches(item.stack);
	}

	@Override public int hashCode() {
		return stack.m_41720_().hashCode();
	}
}
