// Stand-in for Minecraft's RecipeManager: the crafting recipes loaded, the first match wins.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;

public class RecipeManager {
	private final List<CraftingRecipe> recipes = new CopyOnWriteArrayList<>();

	public void add(CraftingRecipe recipe) {
		recipes.add(recipe);
	}

	@SuppressWarnings("unchecked")
	public <T> Optional<T> m_44015_(RecipeType<T> type, CraftingContainer grid, Level level) {
		// The type is ignored; Minecraft matches only recipes of that type.
		return (Optional<T>) recipes.stream().filter(recipe -> recipe.m_5818_(grid, level)).findFirst();
	}
}
