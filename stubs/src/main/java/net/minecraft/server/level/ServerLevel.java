// Stand-in for Minecraft's ServerLevel: a server-side level that reaches its server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final net.minecraft.world.level.storage.DimensionDataStorage data = new net.minecraft.world.level.storage.DimensionDataStorage();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
		super(dimension, false, seed);
		this.server = server;
	}

	/**
	 * Records the effect and returns count; Minecraft returns how many players it sent particles
	 * to.
	 */
	public int m_8767_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, int count,
					   double dx, double dy, double dz, double speed) {
		effects().add("particles " + particle + " x" + count);
		return count;
	}

	public net.minecraft.world.level.storage.DimensionDataStorage m_8895_() {
		return data;
	}

	@Override public MinecraftServer m_7654_() {
		return server;
	}
}
