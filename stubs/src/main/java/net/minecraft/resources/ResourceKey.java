// Stand-in for Minecraft's ResourceKey: a registry name and an id.
package net.minecraft.resources;

/**
 * Equal by value; Minecraft interns keys, comparing identity.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
	public ResourceLocation m_135782_() {
		return location;
	}

	public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation id) {
		return new ResourceKey<>(registry.location(), id);
	}

	public static <T> ResourceKey<net.minecraft.core.Registry<T>> m_135788_(ResourceLocation id) {
		return new ResourceKey<>(new ResourceLocation("root"), id);
	}
}
