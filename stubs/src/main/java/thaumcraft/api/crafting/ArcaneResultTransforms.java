// Stand-in for the Thaumcraft API's ArcaneResultTransforms: an arcane recipe that names a
// "result_transform" gets its vanilla output replaced by that transform's result.
package thaumcraft.api.crafting;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ArcaneResultTransforms {
	@FunctionalInterface
	public interface Transform {
		ItemStack apply(List<ItemStack> inputs, int width, int height, RegistryAccess registries, ItemStack vanilla, JsonObject recipe);
	}

	private static final Map<ResourceLocation, Transform> TRANSFORMS = new ConcurrentHashMap<>();

	private ArcaneResultTransforms() {
	}

	public static void register(ResourceLocation id, Transform transform) {
		if (TRANSFORMS.putIfAbsent(id, transform) != null) throw new IllegalStateException("Arcane transform " + id + " registered twice");
	}

	/** The craft's result: the vanilla output, or what the recipe's transform makes of it. */
	public static ItemStack result(JsonObject recipe, List<ItemStack> inputs, int width, int height, RegistryAccess registries, ItemStack vanilla) {
		if (!recipe.has("result_transform")) return vanilla;
		var id = new ResourceLocation(recipe.get("result_transform").getAsString());
		var transform = TRANSFORMS.get(id);
		if (transform == null) throw new IllegalArgumentException("Unknown arcane result transform " + id);
		return transform.apply(List.copyOf(inputs), width, height, registries, vanilla.m_41777_(), recipe);
	}
}
