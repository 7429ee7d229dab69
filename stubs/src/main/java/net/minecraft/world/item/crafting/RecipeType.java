// Stand-in for Minecraft's RecipeType.
package net.minecraft.world.item.crafting;

public record RecipeType<T>(String name) {
	public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("crafting");
}
