package com.obtalia.reloaded.utils;

/**
 * Helpers for the classes whose values are read directly from a string
 */
public class ClassUtils {

    /**
     * Checks whether the class holds a plain value: a primitive, its wrapper or a String.
     */
    public static boolean isPrimitive(Class<?> clazz) {
        return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class
                || clazz == Character.class || clazz == Byte.class || clazz == Short.class
                || clazz == Integer.class || clazz == Long.class || clazz == Float.class
                || clazz == Double.class;
    }

    /**
     * Returns the wrapper class of a primitive class, or the class itself.
     */
    public static Class<?> getWrapperFromPrimitive(Class<?> clazz) {
        if (clazz == boolean.class) return Boolean.class;
        if (clazz == char.class) return Character.class;
        if (clazz == byte.class) return Byte.class;
        if (clazz == short.class) return Short.class;
        if (clazz == int.class) return Integer.class;
        if (clazz == long.class) return Long.class;
        if (clazz == float.class) return Float.class;
        if (clazz == double.class) return Double.class;
        return clazz;
    }

    /**
     * Reads a value of the given plain class from a string.
     *
     * @throws NumberFormatException if the string is not a number of that class
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseString(Class<T> clazz, String value) {
        Class<?> wrapper = getWrapperFromPrimitive(clazz);
        Object result;
        if (wrapper == Boolean.class) result = Boolean.valueOf(value);
        else if (wrapper == Character.class) result = value.charAt(0);
        else if (wrapper == Byte.class) result = Byte.valueOf(value);
        else if (wrapper == Short.class) result = Short.valueOf(value);
        else if (wrapper == Integer.class) result = Integer.valueOf(value);
        else if (wrapper == Long.class) result = Long.valueOf(value);
        else if (wrapper == Float.class) result = Float.valueOf(value);
        else if (wrapper == Double.class) result = Double.valueOf(value);
        else result = value;
        return (T) result;
    }
}
