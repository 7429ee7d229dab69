// Stand-in for Minecraft's DimensionDataStorage: saved data by name, loaded from a tag when one was written.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> loaded = new HashMap<>();
	private final Map<String, CompoundTag> written = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		return (T) loaded.computeIfAbsent(name, key -> written.containsKey(key) ? load.apply(written.get(key)) : create.get());
	}

	/** What a world save writes; the loaded data is read again from it on next use. */
	public void save() {
		loaded.forEach((name, data) -> written.put(name, data.m_7176_(new CompoundTag())));
		loaded.clear();
	}
}
