// Stand-in for Minecraft's Slot: one slot of a container, shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	public final Container f_40218_;
	private final int slot;

	/**
	 * Drops x and y, which Minecraft's Slot keeps as public fields.
	 */
	public Slot(Container container, int slot, int x, int y) {
		f_40218_ = container;
		this.slot = slot;
	}

	public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
	public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); }
	public void m_142406_(Player player, ItemStack taken) {}
	public boolean m_5857_(ItemStack stack) { return true; }
	public boolean m_8010_(Player player) { return true; }
	public boolean m_6659_() { return true; }
}
