// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Fluids {
	public static final Fluid f_76191_ = register("empty");
	public static final Fluid f_76193_ = register("water");
	public static final Fluid f_76195_ = register("lava");

	private Fluids() {
	}

	private static Fluid register(String name) {
		var fluid = new Fluid(name);
		ForgeRegistries.FLUIDS.register(new ResourceLocation(name), fluid);
		return fluid;
	}
}
