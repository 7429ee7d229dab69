// Stand-in for Forge's NetworkRegistry: named channels with their protocol version.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
	private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

	private NetworkRegistry() {
	}

	public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
												 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
		// The version is read once here; Forge keeps the supplier and queries it when checking a
		// peer's version.
		var channel = new SimpleChannel(name, version.get(), clientAccepts, serverAccepts);
		if (CHANNELS.putIfAbsent(name, channel) != null) throw new IllegalArgumentException("Network channel " + name + " already registered");
		return channel;
	}

	/**
	 * Not in Forge: an immutable snapshot of the registered channels.
	 */
	public static Map<ResourceLocation, SimpleChannel> channels() {
		return Map.copyOf(CHANNELS);
	}
}
