// Stand-in for Minecraft's CraftingRecipe: matched against a grid, assembled into an output, leaving remainders.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface CraftingRecipe {
	boolean m_5818_(CraftingContainer grid, Level level);

	ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries);

	ResourceLocation m_6423_();

	/** getRemainingItems: each cell's crafting remainder. */
	default NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
		var remainders = NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
		for (int cell = 0; cell < grid.m_6643_(); cell++) remainders.set(cell, grid.m_8020_(cell).getCraftingRemainingItem());
		return remainders;
	}
}
