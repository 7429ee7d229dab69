// Stand-in for Forge's IFluidHandler.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

/**
 * Lacks Forge's tank queries and drain by stack.
 */
public interface IFluidHandler {
	enum FluidAction { EXECUTE, SIMULATE; public boolean execute() { return this == EXECUTE; } }

	int fill(FluidStack resource, FluidAction action);
	FluidStack drain(int maxDrain, FluidAction action);
}
