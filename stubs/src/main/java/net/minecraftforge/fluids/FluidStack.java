// Stand-in for Forge's FluidStack: a fluid, an amount in mB and an optional tag.
package net.minecraftforge.fluids;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);
	private final Fluid fluid;
	private int amount;
	private CompoundTag tag;

	public FluidStack(Fluid fluid, int amount) {
		this.fluid = fluid;
		this.amount = amount;
	}

	public FluidStack(FluidStack stack, int amount) {
		this(stack.fluid, amount);
		tag = stack.tag == null ? null : stack.tag.m_6426_();
	}

	public Fluid getFluid() { return isEmpty() ? Fluids.f_76191_ : fluid; }
	public int getAmount() { return isEmpty() ? 0 : amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public void grow(int by) { amount += by; }
	public void shrink(int by) { amount -= by; }
	public boolean isEmpty() { return amount <= 0 || fluid == Fluids.f_76191_; }
	public boolean hasTag() { return tag != null; }
	public CompoundTag getTag() { return tag; }
	public void setTag(CompoundTag tag) { this.tag = tag; }
	public FluidStack copy() { return new FluidStack(this, amount); }
	/**
	 * equals is not overridden here, so stacks compare by identity; Forge's FluidStack.equals does
	 * what isFluidEqual does.
	 */
	public boolean isFluidEqual(FluidStack other) { return getFluid() == other.getFluid() && Objects.equals(tag, other.tag); }

	public CompoundTag writeToNBT(CompoundTag out) {
		out.m_128359_("FluidName", String.valueOf(ForgeRegistries.FLUIDS.getKey(getFluid())));
		out.m_128405_("Amount", getAmount());
		if (tag != null) out.m_128365_("Tag", tag.m_6426_());
		return out;
	}

	public static FluidStack loadFluidStackFromNBT(CompoundTag in) {
		var id = ResourceLocation.m_135820_(in.m_128461_("FluidName"));
		var fluid = id == null ? null : ForgeRegistries.FLUIDS.getValue(id);
		if (fluid == null) return EMPTY;
		var stack = new FluidStack(fluid, in.m_128451_("Amount"));
		if (in.m_128425_("Tag", 10)) stack.tag = in.m_128469_("Tag").m_6426_();
		return stack;
	}
}
