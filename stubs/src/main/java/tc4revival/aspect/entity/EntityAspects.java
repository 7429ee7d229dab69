// Stand-in for the TC4 revival's EntityAspects: the aspects registered for each entity type.
package tc4revival.aspect.entity;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.AspectAmounts;

public final class EntityAspects {
	private static final Map<ResourceLocation, Resolved> BY_TYPE = new ConcurrentHashMap<>();

	private EntityAspects() {
	}

	public record Resolved(String legacyIdentity, AspectAmounts aspects) {}

	public static void register(ResourceLocation entityType, String legacyIdentity, AspectAmounts aspects) {
		BY_TYPE.put(entityType, new Resolved(legacyIdentity, aspects.copy()));
	}

	public static Optional<Resolved> resolve(Entity entity) {
		var id = entity.m_6095_() == null ? null : ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		return id == null ? Optional.empty() : Optional.ofNullable(BY_TYPE.get(id));
	}
}
