// Stand-in for Forge's SimpleChannel: a channel and whether a peer's version is accepted.
package net.minecraftforge.network.simple;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public record SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
}
