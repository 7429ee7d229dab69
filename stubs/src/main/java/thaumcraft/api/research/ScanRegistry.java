// Stand-in for the Thaumcraft API's ScanRegistry: scan handlers asked in registration order.
package thaumcraft.api.research;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import tc4revival.research.ScanTarget;

public final class ScanRegistry {
	private static final Map<ResourceLocation, Handler> HANDLERS = new LinkedHashMap<>();

	private ScanRegistry() {
	}

	public interface Handler {
		default Optional<ScanTarget> entity(Entity entity) {
			return Optional.empty();
		}
	}

	public static synchronized void register(ResourceLocation id, Handler handler) {
		if (HANDLERS.putIfAbsent(id, handler) != null) throw new IllegalStateException("Scan handler " + id + " registered twice");
	}

	public static synchronized Map<ResourceLocation, Handler> handlers() {
		return Map.copyOf(HANDLERS);
	}

	/** What scanning the entity reveals: the first handler that gives a target. */
	public static synchronized Optional<ScanTarget> scan(Entity entity) {
		for (Handler handler : HANDLERS.values()) {
			var target = handler.entity(entity);
			if (target.isPresent()) return target;
		}
		return Optional.empty();
	}
}
