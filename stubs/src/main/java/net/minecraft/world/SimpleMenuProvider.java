// Stand-in for Minecraft's SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record SimpleMenuProvider(Constructor constructor, Component title) implements MenuProvider {
	@FunctionalInterface
	public interface Constructor {
		AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player);
	}

	@Override public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
		return constructor.m_7208_(windowId, inventory, player);
	}

	@Override public Component m_5446_() {
		return title;
	}
}
