// Stand-in for Forge 1.12.2's ObfuscationReflectionHelper: reads a private field, found by any of its names.
package net.minecraftforge.fml.common;

import java.lang.reflect.Field;

public class ObfuscationReflectionHelper {
	@SuppressWarnings("unchecked")
	public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames) {
		for (String name : fieldNames) {
			try {
				Field field = classToAccess.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(instance);
			} catch (NoSuchFieldException e) {
				//Try the next name.
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("No field " + String.join(" or ", fieldNames) + " in " + classToAccess.getName());
	}
}
