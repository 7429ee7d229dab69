// Stand-in for KubeJS's EventGroup: a script global naming handlers; it exists once registered.
package dev.latvian.mods.kubejs.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class EventGroup {
	private static final Map<String, EventGroup> REGISTERED = new ConcurrentHashMap<>();
	private final String name;
	private final Map<String, EventHandler> handlers = new LinkedHashMap<>();

	private EventGroup(String name) {
		this.name = name;
	}

	public static EventGroup of(String name) {
		return new EventGroup(name);
	}

	/** The group a script reaches by its global name, or null before it is registered. */
	public static EventGroup get(String name) {
		return REGISTERED.get(name);
	}

	public EventHandler server(String name, Supplier<Class<? extends EventJS>> eventType) {
		var handler = new EventHandler(this.name + "." + name, eventType);
		handlers.put(name, handler);
		return handler;
	}

	public EventHandler handler(String name) {
		return handlers.get(name);
	}

	public void register() {
		REGISTERED.put(name, this);
	}
}
