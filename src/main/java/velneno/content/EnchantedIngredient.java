/*
 * Defines a recipe ingredient read from a JSON object's "item" id: the serializer resolves the id
 * through the Forge item registry, and the ingredient then accepts a stack only when the base test
 * for that one item passes and the stack's m_41793_ check also holds.
 */
package velneno.content;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * {"type": "velneno:enchanted", "item": id}: a stack of that item that carries enchantments.
 */
public class EnchantedIngredient extends Ingredient {
	public static final IIngredientSerializer<EnchantedIngredient> SERIALIZER = json -> {
		var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item").getAsString()));
		// A null registry lookup is reported as a JSON syntax error naming the raw JSON value, so
		// the recipe fails to load instead of holding a null item.
		if (item == null) throw new JsonSyntaxException("Unknown item " + json.get("item"));
		return new EnchantedIngredient(item);
	};

	private EnchantedIngredient(Item item) {
		super(List.of(item));
	}

	@Override public boolean test(ItemStack stack) {
		// Both conditions must hold, and the super test limits matches to the single item given to
		// the constructor.
		return super.test(stack) && stack.m_41793_();
	}
}
