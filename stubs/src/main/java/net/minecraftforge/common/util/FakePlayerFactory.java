// Stand-in for Forge's FakePlayerFactory: one fake player per level and profile.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
	/**
	 * Entries leave only when a level is garbage collected; Forge clears a level's fake players in
	 * unloadLevel.
	 */
	private static final Map<ServerLevel, Map<GameProfile, FakePlayer>> PLAYERS = new WeakHashMap<>();

	private FakePlayerFactory() {
	}

	public static synchronized FakePlayer get(ServerLevel level, GameProfile profile) {
		return PLAYERS.computeIfAbsent(level, key -> new java.util.HashMap<>()).computeIfAbsent(profile, key -> new FakePlayer(level, key));
	}
}
