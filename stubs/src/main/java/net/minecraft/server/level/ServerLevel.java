// Stand-in for Minecraft's ServerLevel: a server-side level that reaches its server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
		super(dimension, false, seed);
		this.server = server;
	}

	@Override public MinecraftServer m_7654_() {
		return server;
	}
}
