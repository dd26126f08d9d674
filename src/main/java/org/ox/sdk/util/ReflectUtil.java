package org.ox.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods by name, private ones and those of superclasses included.
 */
public class ReflectUtil {

    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName + " in " + target.getClass().getName());
    }

    /**
     * Calls the first method named methodName that takes as many parameters as args has (null
     * args means none) and returns its result.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) throws Exception {
        int argCount = args == null ? 0 : args.length;
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == argCount) {
                    method.setAccessible(true);
                    return method.invoke(target, args == null ? new Object[0] : args);
                }
            }
            clazz = clazz.getSuperclass();
        }
        throw new NoSuchMethodException(methodName + " in " + target.getClass().getName());
    }
}
