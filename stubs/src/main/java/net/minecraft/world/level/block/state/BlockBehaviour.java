// Stand-in for Minecraft's BlockBehaviour: only its Properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
	public static class Properties {
		public boolean air, collides = true, conductor = true;

		public static Properties m_284310_() {
			return new Properties();
		}

		public Properties m_60910_() {
			collides = false;
			return this;
		}

		public Properties m_280170_() {
			air = true;
			collides = false;
			return this;
		}

		/**
		 * Takes a fixed boolean here; Minecraft takes a per-state predicate.
		 */
		public Properties m_60924_(boolean conductor) {
			this.conductor = conductor;
			return this;
		}
	}
}
