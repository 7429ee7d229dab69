// Stand-in for the Thaumcraft API's PechTradeValues: what Pechs pay for an item, by trade group.
package thaumcraft.api.entities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class PechTradeValues {
	public record Entry(int group, Item item, int value) {}

	private static final Map<ResourceLocation, Entry> ENTRIES = new ConcurrentHashMap<>();

	private PechTradeValues() {
	}

	public static void register(ResourceLocation id, int group, Item item, int value) {
		ENTRIES.put(id, new Entry(group, item, value));
	}

	public static Map<ResourceLocation, Entry> entries() {
		return Map.copyOf(ENTRIES);
	}
}
