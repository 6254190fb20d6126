/*
 * Reads and writes int values on a CompoundTag through methods found by reflection, for
 * SupernaturalData's NBT round trip. Both lookups run in static initializers, so a failed match
 * stops the class from loading and every later use fails too.
 */
package dev.garmetix.capability;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.nbt.CompoundTag;

/** Reflective int NBT access that locates CompoundTag's String/int accessors by signature. */
final class NbtIntAccess {
    /**
     * Resolved once. Each lookup returns the first public instance method in getMethods that fits
     * the wanted parameter and return types.
     */
    private static final Method PUT_INT = findPutInt();
    private static final Method GET_INT = findGetInt();

    private NbtIntAccess() {}

    static void putInt(CompoundTag tag, String key, int value) {
        // Invocation failures, including exceptions thrown by the target method itself, are
        // rethrown unchecked so callers need no checked handling.
        try {
            PUT_INT.invoke(tag, key, value);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Garmetix could not write supernatural NBT", exception);
        }
    }

    static int getInt(CompoundTag tag, String key) {
        try {
            // The boxed return value is unwrapped through Number to a plain int.
            return ((Number) GET_INT.invoke(tag, key)).intValue();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Garmetix could not read supernatural NBT", exception);
        }
    }

    private static Method findPutInt() {
        for (Method method : CompoundTag.class.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers())
                    && method.getReturnType() == void.class
                    && parameters.length == 2
                    && parameters[0] == String.class
                    && parameters[1] == int.class) {
                return method;
            }
        }
        // Thrown during static initialization, so class loading fails instead of leaving PUT_INT
        // null.
        throw new ExceptionInInitializerError("Could not locate CompoundTag String/int writer");
    }

    private static Method findGetInt() {
        for (Method method : CompoundTag.class.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers())
                    && method.getReturnType() == int.class
                    && parameters.length == 1
                    && parameters[0] == String.class) {
                return method;
            }
        }
        throw new ExceptionInInitializerError("Could not locate CompoundTag String -> int reader");
    }
}
