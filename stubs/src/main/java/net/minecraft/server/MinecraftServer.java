// Stand-in for Minecraft's MinecraftServer: its levels by dimension, and the server tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final Thread thread = Thread.currentThread();
	private int tickCount;

	public ServerLevel addLevel(ResourceKey<Level> dimension, long seed) {
		var level = new ServerLevel(this, dimension, seed);
		levels.put(dimension, level);
		return level;
	}

	public ServerLevel m_129880_(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public int m_129921_() {
		return tickCount;
	}

	public boolean m_18695_() {
		return Thread.currentThread() == thread;
	}

	public MinecraftServer m_7654_() {
		return this;
	}

	/** One server tick: each level's block entities and entities, then ServerTickEvent END on the Forge bus. */
	public void tick() {
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		levels.values().forEach(Level::tick);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}
}
