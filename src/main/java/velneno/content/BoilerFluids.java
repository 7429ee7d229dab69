package velneno.content;

import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;

/**
 * The essentia one 1000 mB cycle of a fluid yields. Fluids not listed yield nothing.
 */
final class BoilerFluids {
	private BoilerFluids() {
	}

	static AspectAmounts aspects(FluidStack fluid) {
		var out = new AspectAmounts();
		var catalog = TCAspects.catalog();
		if (fluid.getFluid() == Fluids.f_76193_) catalog.find("aqua").ifPresent(aqua -> out.add(aqua, 4));
		else if (fluid.getFluid() == Fluids.f_76195_) {
			catalog.find("ignis").ifPresent(ignis -> out.add(ignis, 4));
			catalog.find("terra").ifPresent(terra -> out.add(terra, 2));
		}
		return out;
	}
}
