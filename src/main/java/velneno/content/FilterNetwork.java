package velneno.content;

import velneno.Velneno;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The network channel for filter settings; both sides must speak the same version.
 */
public final class FilterNetwork {
	private static final String VERSION = "1";
	static SimpleChannel CHANNEL;

	private FilterNetwork() {
	}

	public static void register() {
		CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(Velneno.ID, "filter"), () -> VERSION, VERSION::equals, VERSION::equals);
	}
}
