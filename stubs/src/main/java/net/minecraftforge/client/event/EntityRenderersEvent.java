// Stand-in for Forge's EntityRenderersEvent: block entity renderers registered by type.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
	public static class RegisterRenderers extends EntityRenderersEvent {
		private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> RENDERERS = new ConcurrentHashMap<>();

		public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
			RENDERERS.put(type, provider);
		}

		/**
		 * Forge's event has no such accessor; this stub returns an immutable snapshot, blind to
		 * later registrations.
		 */
		public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers() {
			return Map.copyOf(RENDERERS);
		}
	}
}
