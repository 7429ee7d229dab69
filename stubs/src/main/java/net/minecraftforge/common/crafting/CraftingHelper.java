// Stand-in for Forge's CraftingHelper: ingredient types by id.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public final class CraftingHelper {
	private static final Map<ResourceLocation, IIngredientSerializer<?>> SERIALIZERS = new ConcurrentHashMap<>();

	private CraftingHelper() {
	}

	public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
		if (SERIALIZERS.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate ingredient serializer " + id);
		return serializer;
	}

	/** A typed ingredient through its serializer; an untyped one is a plain item. */
	public static Ingredient getIngredient(JsonObject json) {
		// Untyped entries must name an item here; Forge also reads a tag entry and JSON arrays of
		// entries.
		if (!json.has("type")) {
			var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item").getAsString()));
			if (item == null) throw new JsonSyntaxException("Unknown item " + json.get("item"));
			return Ingredient.m_43929_(item);
		}
		var serializer = SERIALIZERS.get(new ResourceLocation(json.get("type").getAsString()));
		if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type " + json.get("type"));
		return serializer.parse(json);
	}
}
