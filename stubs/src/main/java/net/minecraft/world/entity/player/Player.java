// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private final Inventory inventory = new Inventory(this);
	private final java.util.List<String> messages = new java.util.ArrayList<>();
	public net.minecraft.world.inventory.AbstractContainerMenu f_36096_;

	public Player(Level level) {
		super(null, level);
	}

	public Inventory m_150109_() {
		return inventory;
	}

	public boolean m_36326_() {
		return abilities.f_35938_;
	}

	/** displayClientMessage: the keys shown, to be read back. */
	public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) {
		messages.add(message.text());
	}

	public java.util.List<String> messages() {
		return messages;
	}

	public Abilities m_150110_() {
		return abilities;
	}

	/**
	 * Ignores source and amount and reports a hit; Minecraft applies damage and can refuse it.
	 */
	public boolean m_6469_(String source, float amount) {
		return true;
	}

	public static class Abilities {
		public boolean f_35937_, f_35938_ = true;
	}
}
