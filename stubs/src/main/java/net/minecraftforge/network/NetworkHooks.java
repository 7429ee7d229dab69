// Stand-in for Forge's NetworkHooks: opens a menu for a player on the server.
package net.minecraftforge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public final class NetworkHooks {
	private static int nextWindow = 1;

	private NetworkHooks() {
	}

	/** The client would rebuild the menu from its type and the position; the server's menu becomes the player's. */
	public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
		player.f_36096_ = provider.m_7208_(nextWindow++, player.m_150109_(), player);
	}
}
