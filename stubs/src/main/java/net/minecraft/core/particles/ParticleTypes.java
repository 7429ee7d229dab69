// Stand-in for Minecraft's ParticleTypes: the particles velneno shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
	public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");

	private ParticleTypes() {
	}
}
