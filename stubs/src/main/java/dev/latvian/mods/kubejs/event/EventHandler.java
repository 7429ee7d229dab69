// Stand-in for KubeJS's EventHandler: script handlers listening for one event.
package dev.latvian.mods.kubejs.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class EventHandler {
	private final String name;
	private final Supplier<Class<? extends EventJS>> eventType;
	private final List<Consumer<EventJS>> listeners = new CopyOnWriteArrayList<>();

	EventHandler(String name, Supplier<Class<? extends EventJS>> eventType) {
		this.name = name;
		this.eventType = eventType;
	}

	/** What a script's {@code Group.name(event => …)} does. */
	public void listen(Consumer<EventJS> listener) {
		listeners.add(listener);
	}

	/**
	 * Returns nothing here, while KubeJS's post returns an EventResult saying whether a listener
	 * cancelled.
	 */
	public void post(EventJS event) {
		if (!eventType.get().isInstance(event)) throw new IllegalArgumentException(name + " does not take " + event.getClass().getName());
		listeners.forEach(listener -> listener.accept(event));
	}
}
