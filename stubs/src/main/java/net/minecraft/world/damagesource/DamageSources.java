// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

public final class DamageSources {
	public static final DamageSources INSTANCE = new DamageSources();

	/**
	 * A string here, not a DamageSource.
	 */
	public String m_269425_() {
		return "magic";
	}
}
