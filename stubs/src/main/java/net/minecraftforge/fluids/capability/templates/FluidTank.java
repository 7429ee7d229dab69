// Stand-in for Forge's FluidTank: one fluid up to a capacity.
package net.minecraftforge.fluids.capability.templates;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
	protected FluidStack fluid = FluidStack.EMPTY;
	protected final int capacity;

	public FluidTank(int capacity) {
		this.capacity = capacity;
	}

	public FluidStack getFluid() { return fluid; }
	public int getFluidAmount() { return fluid.getAmount(); }
	public int getCapacity() { return capacity; }

	@Override public int fill(FluidStack resource, FluidAction action) {
		if (resource.isEmpty() || !fluid.isEmpty() && !fluid.isFluidEqual(resource)) return 0;
		int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
		if (filled > 0 && action.execute()) {
			// Each change stores a new stack, so a stack taken earlier from getFluid keeps its old
			// amount; Forge's FluidTank grows and shrinks its stack in place.
			fluid = fluid.isEmpty() ? new FluidStack(resource, filled) : new FluidStack(fluid, fluid.getAmount() + filled);
			onContentsChanged();
		}
		return filled;
	}

	@Override public FluidStack drain(int maxDrain, FluidAction action) {
		int drained = Math.min(maxDrain, fluid.getAmount());
		if (drained <= 0) return FluidStack.EMPTY;
		var out = new FluidStack(fluid, drained);
		if (action.execute()) {
			fluid = drained == fluid.getAmount() ? FluidStack.EMPTY : new FluidStack(fluid, fluid.getAmount() - drained);
			onContentsChanged();
		}
		return out;
	}

	public CompoundTag writeToNBT(CompoundTag out) {
		return fluid.writeToNBT(out);
	}

	public FluidTank readFromNBT(CompoundTag in) {
		fluid = FluidStack.loadFluidStackFromNBT(in);
		return this;
	}

	protected void onContentsChanged() {
	}
}
