// Stand-in for Minecraft's TagKey; the members of a tag are bound by whoever loads the tag data.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation registry, ResourceLocation location) {
	private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
		return new TagKey<>(registry.location(), id);
	}

	public void bind(T value) {
		MEMBERS.computeIfAbsent(this, key -> ConcurrentHashMap.newKeySet()).add(value);
	}

	/** Bound values, and for block tags the blocks listed in the tag file the game data ships. */
	public boolean contains(Object value) {
		if (MEMBERS.getOrDefault(this, Set.of()).contains(value)) return true;
		return registry.m_135815_().equals("block") && SHIPPED.computeIfAbsent(this, TagKey::shipped).contains(
			net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey((net.minecraft.world.level.block.Block) value));
	}

	private static final Map<TagKey<?>, Set<ResourceLocation>> SHIPPED = new ConcurrentHashMap<>();

	/**
	 * Reads one file from the class path; Minecraft merges the tag files of all data packs and
	 * resolves entries that name other tags.
	 */
	private Set<ResourceLocation> shipped() {
		var in = TagKey.class.getResourceAsStream("/data/" + location.m_135827_() + "/tags/blocks/" + location.m_135815_() + ".json");
		if (in == null) return Set.of();
		try (var reader = new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)) {
			var ids = new java.util.HashSet<ResourceLocation>();
			for (var entry : com.google.gson.JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values"))
				ids.add(new ResourceLocation(entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString()));
			return ids;
		} catch (java.io.IOException failure) {
			throw new java.io.UncheckedIOException(failure);
		}
	}
}
