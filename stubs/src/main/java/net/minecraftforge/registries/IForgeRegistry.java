// Stand-in for Forge's IForgeRegistry: an id map filled when registration fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> implements Registry<T> {
	private final ResourceLocation name;
	private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

	IForgeRegistry(String name) {
		this.name = new ResourceLocation(name);
	}

	public ResourceLocation getRegistryName() {
		return name;
	}

	public synchronized void register(ResourceLocation id, T value) {
		if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + name);
		values.put(id, value);
		keys.put(value, id);
	}

	/**
	 * An unknown id gives null; Forge's block and item registries return their default value
	 * instead.
	 */
	public synchronized T getValue(ResourceLocation id) {
		return values.get(id);
	}

	public synchronized ResourceLocation getKey(T value) {
		return keys.get(value);
	}

	@Override public ResourceLocation m_7981_(T value) {
		return getKey(value);
	}

	public synchronized boolean containsKey(ResourceLocation id) {
		return values.containsKey(id);
	}

	public synchronized Set<ResourceLocation> getKeys() {
		return Set.copyOf(values.keySet());
	}
}
