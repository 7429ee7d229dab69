// Stand-in for the Thaumcraft API's ThaumcraftApi: warp carried by items.
package thaumcraft.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class ThaumcraftApi {
	private static final Map<ResourceLocation, Integer> WARP = new ConcurrentHashMap<>();

	private ThaumcraftApi() {
	}

	public static void addWarpToItem(ResourceLocation item, int warp) {
		WARP.put(item, warp);
	}

	public static int getWarp(ResourceLocation item) {
		return WARP.getOrDefault(item, 0);
	}
}
