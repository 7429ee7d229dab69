// Stand-in for Minecraft's Entity: a type, a level, a position, a motion and a UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final EntityType<?> type;
	private final Level level;
	private final UUID uuid;
	private double x, y, z;
	private Vec3 motion = Vec3.f_82478_;
	private boolean crouching;
	private final net.minecraft.nbt.CompoundTag persistentData = new net.minecraft.nbt.CompoundTag();

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.uuid = new UUID(level.f_46441_.m_188505_(), level.f_46441_.m_188505_());
	}

	public EntityType<?> m_6095_() { return type; }
	public Level m_9236_() { return level; }
	public UUID m_20148_() { return uuid; }
	public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public double m_20185_() { return x; }
	public double m_20186_() { return y; }
	public double m_20189_() { return z; }
	public Vec3 m_20182_() { return new Vec3(x, y, z); }
	/**
	 * Fixed 1.62 eye height; Minecraft uses each entity's own eye height.
	 */
	public Vec3 m_146892_() { return new Vec3(x, y + 1.62, z); }
	public Vec3 m_20184_() { return motion; }
	public void m_20256_(Vec3 motion) { this.motion = motion; }
	public double m_20275_(double px, double py, double pz) { return m_20182_().m_82557_(new Vec3(px, py, pz)); }
	public double m_20238_(Vec3 point) { return m_20182_().m_82557_(point); }
	/** Forge: data other mods keep on the entity. */
	public net.minecraft.nbt.CompoundTag getPersistentData() { return persistentData; }
	public boolean m_6144_() { return crouching; }
	public void m_20260_(boolean crouching) { this.crouching = crouching; }
	/**
	 * Always alive here; Minecraft's entity stops being alive once removed.
	 */
	public boolean m_6084_() { return true; }

	/** tick: the entity's own work each game tick. */
	public void m_8119_() {
	}
}
