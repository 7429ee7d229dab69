// Stand-in for the TC4 revival's AspectOrbEntity: a floating orb worth some essentia.
package tc4revival.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import tc4revival.aspect.Aspect;

public class AspectOrbEntity extends Entity {
	private final Aspect aspect;
	private final int amount;

	public AspectOrbEntity(Level level, double x, double y, double z, Aspect aspect, int amount) {
		super(null, level);
		m_6034_(x, y, z);
		this.aspect = aspect;
		this.amount = amount;
	}

	public Aspect aspect() { return aspect; }
	public int amount() { return amount; }
}
