// Stand-in for Minecraft's AbstractContainerMenu: slots, data and the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final int f_38840_;
	private final List<Slot> slots = new ArrayList<>();
	private ItemStack carried = ItemStack.f_41583_;

	protected AbstractContainerMenu(MenuType<?> type, int id) {
		f_38840_ = id;
	}

	protected Slot m_38897_(Slot slot) { slots.add(slot); return slot; }
	/**
	 * No tracking here; Minecraft syncs these values to clients.
	 */
	protected void m_38884_(ContainerData data) {}
	public Slot m_38853_(int index) { return slots.get(index); }
	public ItemStack m_142621_() { return carried; }
	public void m_142503_(ItemStack stack) { carried = stack; }
	public void m_38946_() {}
	public boolean m_6366_(Player player, int id) { return false; }

	/** clicked: a plain pickup swaps the carried stack with the slot's, where the slot allows. */
	public void m_150399_(int index, int button, ClickType type, Player player) {
		// Only whole-stack swaps; Minecraft also merges stacks and splits on right click.
		if (type != ClickType.PICKUP || index < 0 || index >= slots.size()) return;
		var slot = slots.get(index);
		var held = slot.m_7993_();
		if (!slot.m_8010_(player) || !carried.m_41619_() && !slot.m_5857_(carried)) return;
		slot.m_5852_(carried);
		carried = held;
	}

	public abstract boolean m_6875_(Player player);

	public abstract ItemStack m_7648_(Player player, int index);
}
