/*
 * Handles two client-only mod-bus events. One binds the redcrystal block entity type to its
 * renderer. The other hands the external models to the resource reload.
 */
package velneno.client;

import velneno.content.Content;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client's renderers and the external models they draw, reloaded with the resources. */
@Mod.EventBusSubscriber(modid = "velneno", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
	private ClientSetup() {
	}

	@SubscribeEvent
	public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
		// The renderer is bound to the single shared type, so it covers all six redcrystal blocks.
		event.registerBlockEntityRenderer(Content.REDCRYSTAL_TILE.get(), RedcrystalRenderer::new);
	}

	@SubscribeEvent
	public static void reloadListeners(RegisterClientReloadListenersEvent event) {
		// Each of these five models is itself a reload listener, and a model left out of this
		// array is not registered for reloading.
		for (var model : new ExternalObj[]{ExternalObj.HOURGLASS, ExternalObj.REDCRYSTAL, ExternalObj.MERCCRYSTAL, ExternalObj.COMPARATOR, ExternalObj.BOILER})
			event.registerReloadListener(model);
	}
}
