// Stand-in for Forge's FakePlayer: a server player that machines act as.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
	private final GameProfile profile;

	public FakePlayer(ServerLevel level, GameProfile profile) {
		super(level);
		this.profile = profile;
	}

	public GameProfile getGameProfile() {
		return profile;
	}
}
