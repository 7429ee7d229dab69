// Stand-in for Forge's event bus: calls addListener lambdas and @SubscribeEvent methods in order.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class BusBuilder implements IEventBus {
	private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

	public static IEventBus build() {
		return new BusBuilder();
	}

	@SuppressWarnings("unchecked")
	@Override public <T extends Event> void addListener(Consumer<T> listener) {
		listeners.add(event -> {
			try {
				((Consumer<Event>) listener).accept(event);
			} catch (ClassCastException other) {
				// A listener for another event type rejects the event in its hidden bridge frame, before
				// its body runs; a cast failing inside a body has a frame of its own on top.
				var top = other.getStackTrace()[0];
				if (!top.getClassName().equals(BusBuilder.class.getName()) || !top.getMethodName().startsWith("lambda$addListener")) throw other;
			}
		});
	}

	@Override public void register(Object target) {
		boolean isClass = target instanceof Class<?>;
		Class<?> type = isClass ? (Class<?>) target : target.getClass();
		for (Method method : type.getDeclaredMethods()) {
			if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass) continue;
			Class<?> eventType = method.getParameterTypes()[0];
			method.setAccessible(true);
			listeners.add(event -> {
				if (!eventType.isInstance(event)) return;
				try {
					method.invoke(isClass ? null : target, event);
				} catch (InvocationTargetException failure) {
					if (failure.getCause() instanceof RuntimeException runtime) throw runtime;
					throw new IllegalStateException(failure.getCause());
				} catch (IllegalAccessException failure) {
					throw new IllegalStateException(failure);
				}
			});
		}
	}

	@Override public boolean post(Event event) {
		listeners.forEach(listener -> listener.accept(event));
		return false;
	}
}
