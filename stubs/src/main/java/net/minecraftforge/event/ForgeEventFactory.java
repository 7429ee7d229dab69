// Stand-in for Forge's ForgeEventFactory: posts the item-crafted event on the Forge bus.
package net.minecraftforge.event;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public final class ForgeEventFactory {
	private ForgeEventFactory() {
	}

	/** Listeners get the player, the output and the grid, which they may change. */
	public static final class ItemCraftedEvent extends Event {
		public final Player player;
		public final ItemStack crafted;
		public final Container grid;

		ItemCraftedEvent(Player player, ItemStack crafted, Container grid) {
			this.player = player;
			this.crafted = crafted;
			this.grid = grid;
		}
	}

	public static void firePlayerCraftingEvent(Player player, ItemStack crafted, Container grid) {
		MinecraftForge.EVENT_BUS.post(new ItemCraftedEvent(player, crafted, grid));
	}
}
