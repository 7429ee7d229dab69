// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private float damage;

	public Player(Level level) {
		super(null, level);
	}

	public Abilities m_150110_() {
		return abilities;
	}

	/** hurt: the damage taken is summed, to be read back. */
	public boolean m_6469_(String source, float amount) {
		damage += amount;
		return true;
	}

	public float damageTaken() {
		return damage;
	}

	public static class Abilities {
		public boolean f_35937_;
	}
}
