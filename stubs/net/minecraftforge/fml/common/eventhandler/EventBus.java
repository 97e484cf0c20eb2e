// Stand-in for Forge 1.12.2's EventBus: calls the @SubscribeEvent methods of registered objects (or the static
// ones of registered classes) whose parameter takes the posted event, by priority.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
	private static class Listener {
		final Object target;
		final Method method;
		final EventPriority priority;
		final Class<?> eventType;

		Listener(Object target, Method method) {
			this.target = target;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
			this.priority = method.getAnnotation(SubscribeEvent.class).priority();
		}
	}

	private final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * Registering an object twice adds its handlers twice; Forge skips a target already
	 * registered.
	 */
	public void register(Object target) {
		boolean isClass = target instanceof Class;
		for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
			if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
				listeners.add(new Listener(isClass ? null : target, method));
			}
		}
		listeners.sort(Comparator.comparing(listener -> listener.priority));
	}

	/**
	 * Forge's returns whether the event was cancelled; this returns nothing.
	 */
	public void post(Event event) {
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			if (listener.eventType.isInstance(event)) {
				try {
					listener.method.invoke(listener.target, event);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}
}
