/*
 * Reads and writes int, long and nested compound values on CompoundTag through Method objects.
 * Each Method is found once, during class initialization, by scanning public instance methods for
 * matching return and parameter types. If any lookup fails, initialization throws
 * ExceptionInInitializerError and the class cannot be used. Getters turn a non-matching result
 * into 0 or a fresh empty tag, and the compound helpers tolerate a null tag. Checked reflection
 * failures at call time surface as IllegalStateException.
 */
package dev.garmetix.vampire;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Small reflection layer for CompoundTag accessors, located by signature rather than by name. */
public final class NbtCompat {
    /**
     * Each lookup keeps the first match in getMethods order. The JDK does not specify that order,
     * so the chosen method is arbitrary if several public instance methods share a signature.
     */
    private static final Method PUT_INT = find(void.class, String.class, int.class);
    private static final Method GET_INT = find(int.class, String.class);
    private static final Method PUT_LONG = find(void.class, String.class, long.class);
    private static final Method GET_LONG = find(long.class, String.class);
    /**
     * The value parameter may be Tag or any subtype, so a writer declared for a narrower tag type
     * could also match.
     */
    private static final Method PUT_TAG = findPutTag();
    private static final Method GET_COMPOUND = find(CompoundTag.class, String.class);
    /**
     * Matches any no-argument instance method whose return type is CompoundTag or a subclass.
     */
    private static final Method COPY = findCopy();

    private NbtCompat() {
    }

    public static void putInt(CompoundTag tag, String key, int value) {
        invoke(PUT_INT, tag, key, value);
    }

    public static int getInt(CompoundTag tag, String key) {
        Object value = invoke(GET_INT, tag, key);
        return value instanceof Number number ? number.intValue() : 0;
    }

    public static void putLong(CompoundTag tag, String key, long value) {
        invoke(PUT_LONG, tag, key, value);
    }

    public static long getLong(CompoundTag tag, String key) {
        Object value = invoke(GET_LONG, tag, key);
        return value instanceof Number number ? number.longValue() : 0L;
    }

    public static void putCompound(CompoundTag tag, String key, CompoundTag value) {
        // A null tag or a null value makes this do nothing, without raising an error.
        if (tag == null || value == null) {
            return;
        }
        invoke(PUT_TAG, tag, key, value);
    }

    public static CompoundTag getCompound(CompoundTag tag, String key) {
        if (tag == null) {
            // The fresh tag is not attached to anything, so writes to it are not stored.
            return new CompoundTag();
        }
        Object value = invoke(GET_COMPOUND, tag, key);
        return value instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public static CompoundTag copyCompound(CompoundTag tag) {
        if (tag == null) {
            return new CompoundTag();
        }
        Object value = invoke(COPY, tag);
        // If the call does not yield a CompoundTag, the original is returned, and changes to the
        // result would then alter the source.
        return value instanceof CompoundTag copy ? copy : tag;
    }

    private static Method find(Class<?> returnType, Class<?>... expectedParams) {
        for (Method method : CompoundTag.class.getMethods()) {
            // The return type is compared by identity, so a method returning a subtype does not
            // match.
            if (Modifier.isStatic(method.getModifiers()) || method.getReturnType() != returnType) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != expectedParams.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < params.length; i++) {
                // Parameter types are compared by exact class, so int.class never matches
                // Integer.class.
                if (params[i] != expectedParams[i]) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return method;
            }
        }
        // Because this runs from a static initializer, later uses of the class fail with
        // NoClassDefFoundError.
        throw new ExceptionInInitializerError("Garmetix could not locate CompoundTag accessor");
    }

    private static Method findPutTag() {
        for (Method method : CompoundTag.class.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 2) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params[0] == String.class && Tag.class.isAssignableFrom(params[1])) {
                return method;
            }
        }
        throw new ExceptionInInitializerError("Garmetix could not locate CompoundTag tag writer");
    }

    private static Method findCopy() {
        for (Method method : CompoundTag.class.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0) {
                continue;
            }
            if (CompoundTag.class.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }
        throw new ExceptionInInitializerError("Garmetix could not locate CompoundTag copy method");
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            // A null target makes Method.invoke throw NullPointerException, which passes through
            // uncaught, as does IllegalArgumentException.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
