// Stand-in for Forge's RegisterClientReloadListenersEvent: listeners run on each client resource reload.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
	private static final List<ResourceManagerReloadListener> LISTENERS = new CopyOnWriteArrayList<>();

	public void registerReloadListener(ResourceManagerReloadListener listener) {
		LISTENERS.add(listener);
	}

	/** What the client does when resources load or reload. */
	public static void reloadAll(ResourceManager manager) {
		LISTENERS.forEach(listener -> listener.m_6213_(manager));
	}
}
