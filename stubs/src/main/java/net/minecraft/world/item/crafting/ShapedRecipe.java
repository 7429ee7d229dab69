// Stand-in for Minecraft's ShapedRecipe: a 3x3 pattern of ingredients (null for an empty cell), matched in place.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(ResourceLocation id, List<Ingredient> pattern, ItemStack result) implements CraftingRecipe {
	@Override public boolean m_5818_(CraftingContainer grid, Level level) {
		// Fixed 3x3 placement only: no shifted, smaller or mirrored match as in Minecraft.
		for (int cell = 0; cell < 9; cell++) {
			var ingredient = pattern.get(cell);
			var stack = grid.m_8020_(cell);
			if (ingredient == null ? !stack.m_41619_() : !ingredient.test(stack)) return false;
		}
		return true;
	}

	@Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) { return result.m_41777_(); }
	@Override public ResourceLocation m_6423_() { return id; }
}
