// Stand-in for Minecraft's Registry: the id of a registered value.
package net.minecraft.core;

public interface Registry<T> {
	net.minecraft.resources.ResourceLocation m_7981_(T value);
}
