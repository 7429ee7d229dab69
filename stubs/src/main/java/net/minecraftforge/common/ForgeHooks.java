// Stand-in for Forge's ForgeHooks: the player a craft is made by.
package net.minecraftforge.common;

import net.minecraft.world.entity.player.Player;

public final class ForgeHooks {
	private static final ThreadLocal<Player> CRAFTING_PLAYER = new ThreadLocal<>();

	private ForgeHooks() {
	}

	public static Player getCraftingPlayer() {
		return CRAFTING_PLAYER.get();
	}

	public static void setCraftingPlayer(Player player) {
		CRAFTING_PLAYER.set(player);
	}
}
