// Stand-in for Minecraft's Projectile: an entity that is shot.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	/** shoot: sets the motion along the direction at the velocity. */
	public void m_6686_(double dx, double dy, double dz, float velocity, float inaccuracy) {
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length == 0) return;
		m_20256_(new Vec3(dx / length * velocity, dy / length * velocity, dz / length * velocity));
	}
}
