/*
 * Reaches players, entities, levels, food data, key bindings, status effects and the client
 * singleton only through reflection. Each helper tries a list of method or field names in order
 * and returns null, false or a fallback number when none of them works. Most public helpers are
 * thin wrappers over invoke. Effect handling shares two static caches that findMobEffect fills
 * lazily, and it falls back to server commands run through runServerCommand. Bat avatars are built
 * by createBatAvatar, moved by syncBatAvatar and removed by discard, and every result of
 * createBatAvatar passes through VampireBatAppearance.markAvatar.
 */
package dev.garmetix.vampire;

import dev.garmetix.vampire.swarm.VampireBatAppearance;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ReflectiveMinecraftAccess {
    /**
     * Filled on first use by applyHiddenEffect; a failed lookup stores null, so the lookup is
     * repeated on the next call.
     */
    private static Object cachedNightVision;
    private static Object cachedSpeed;

    private ReflectiveMinecraftAccess() {
    }

    /**
     * A Class target is searched for static methods and called with a null receiver; any other
     * target is searched on its runtime class. The first pass needs an exact public signature for
     * each name in order. The second pass accepts any public method with a listed name whose
     * parameters take the given types after boxing. A void method, no match, or a call whose body
     * throws (wrapped as InvocationTargetException) all end as null.
     */
    public static Object invoke(Object target, String[] names, Class<?>[] signature, Object... args) {
        if (target == null) return null;
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (String name : names) {
            try {
                Method method = type.getMethod(name, signature);
                return method.invoke(target instanceof Class<?> ? null : target, args);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Second pass: lets a signature such as {int.class} reach a method declared with an
        // Integer, Number or Object parameter.
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() != signature.length || !Arrays.asList(names).contains(method.getName())) continue;
            boolean assignable = true;
            Class<?>[] methodParams = method.getParameterTypes();
            for (int i = 0; i < methodParams.length; i++) {
                // Both sides are boxed first: int becomes Integer, and
                // Number.isAssignableFrom(Integer) is true, so the method is accepted.
                if (!wrap(methodParams[i]).isAssignableFrom(wrap(signature[i]))) {
                    assignable = false;
                    break;
                }
            }
            if (!assignable) continue;
            try {
                return method.invoke(target instanceof Class<?> ? null : target, args);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    public static boolean bool(Object target, String... names) {
        // True only for a Boolean TRUE result; a null target, a missing method or a non-Boolean
        // result all give false.
        return invoke(target, names, new Class<?>[0]) instanceof Boolean b && b;
    }

    /**
     * Any Number result is narrowed with intValue, so a Long or Double result is truncated; a null
     * or non-Number result gives the fallback.
     */
    public static int integer(Object target, String[] names, int fallback) {
        Object value = invoke(target, names, new Class<?>[0]);
        return value instanceof Number n ? n.intValue() : fallback;
    }

    public static long longValue(Object target, String[] names, long fallback) {
        Object value = invoke(target, names, new Class<?>[0]);
        return value instanceof Number n ? n.longValue() : fallback;
    }

    public static float floating(Object target, String[] names, float fallback) {
        Object value = invoke(target, names, new Class<?>[0]);
        return value instanceof Number n ? n.floatValue() : fallback;
    }

    public static Object level(Entity entity) {
        return invoke(entity, new String[]{"m_9236_", "level"}, new Class<?>[0]);
    }

    public static Object blockPos(Entity entity) {
        return invoke(entity, new String[]{"m_20183_", "blockPosition"}, new Class<?>[0]);
    }

    public static int entityId(Entity entity) {
        // Returns -1 when no id method answers.
        return integer(entity, new String[]{"m_19879_", "getId"}, -1);
    }

    public static UUID entityUuid(Entity entity) {
        Object value = invoke(entity, new String[]{"m_20148_", "getUUID"}, new Class<?>[0]);
        // Returns null unless the call yields an actual UUID.
        return value instanceof UUID uuid ? uuid : null;
    }

    public static boolean isSneaking(Player player) {
        return bool(player, "m_6144_", "isShiftKeyDown");
    }

    public static boolean isCreative(Player player) {
        return bool(player, "m_7500_", "isCreative");
    }

    public static boolean isSpectator(Player player) {
        return bool(player, "m_5833_", "isSpectator");
    }

    public static long gameTime(Object level) {
        // A null level reaches invoke, which returns null, so the result falls back to 0.
        return longValue(level, new String[]{"m_46467_", "getGameTime"}, 0L);
    }

    /**
     * Looks the id up in the player's own level; a missing level propagates through invoke as
     * null, and the result is null.
     */
    public static Entity entityById(ServerPlayer player, int id) {
        Object level = level(player);
        Object value = invoke(level, new String[]{"m_6815_", "getEntity"}, new Class<?>[]{int.class}, id);
        return value instanceof Entity entity ? entity : null;
    }

    public static double distanceToSqr(Entity first, Entity second) {
        Object value = invoke(first, new String[]{"m_20280_", "distanceToSqr"}, new Class<?>[]{Entity.class}, second);
        // An unreadable distance becomes positive infinity, so it compares greater than any finite
        // distance.
        return value instanceof Number n ? n.doubleValue() : Double.POSITIVE_INFINITY;
    }

    public static boolean hasLineOfSight(Player player, Entity target) {
        Object value = invoke(player, new String[]{"m_142582_", "hasLineOfSight"}, new Class<?>[]{Entity.class}, target);
        return value instanceof Boolean b && b;
    }

    /**
     * Checks run in a fixed order, and each one stops at false: underwater, creative or spectator,
     * no level or not day, no block position, rain at the position, and finally sky visibility.
     * Any lookup that fails makes the answer false, so unknown state never counts as sunlight.
     */
    public static boolean directSunlight(ServerPlayer player) {
        if (bool(player, "m_5842_", "isUnderWater", "isSubmergedInWater")) return false;
        if (isCreative(player) || isSpectator(player)) return false;
        Object level = level(player);
        if (level == null || !bool(level, "m_46461_", "isDay")) return false;
        Object pos = blockPos(player);
        if (pos == null) return false;
        // The signature uses the position's runtime class; when the method declares a supertype
        // parameter, the second pass of invoke finds it.
        if (invoke(level, new String[]{"m_46758_", "isRainingAt"}, new Class<?>[]{pos.getClass()}, pos) instanceof Boolean raining && raining) {
            return false;
        }
        // Names are tried in order, and the first method found with a matching parameter decides
        // the result.
        Object value = invoke(level, new String[]{"m_46861_", "canSeeSkyFromBelowWater", "canSeeSky"}, new Class<?>[]{pos.getClass()}, pos);
        return value instanceof Boolean b && b;
    }

    public static Object foodData(Player player) {
        return invoke(player, new String[]{"m_36324_", "getFoodData"}, new Class<?>[0]);
    }

    public static int foodLevel(Player player) {
        // Missing food data makes invoke return null, so the level reads as 20.
        return integer(foodData(player), new String[]{"m_38702_", "getFoodLevel"}, 20);
    }

    public static void setFoodLevel(Player player, int value) {
        // Does nothing when food data cannot be obtained, because invoke returns null for a null
        // target.
        invoke(foodData(player), new String[]{"m_38705_", "setFoodLevel"}, new Class<?>[]{int.class}, value);
    }

    public static boolean isEdibleStack(Object stack) {
        // The explicit null check gives false for an empty slot before any reflection runs.
        return stack != null && bool(stack, "m_41614_", "isEdible");
    }

    public static float health(Entity entity) {
        // Returns 20.0f when the health method cannot be called.
        return floating(entity, new String[]{"m_21223_", "getHealth"}, 20.0f);
    }

    public static float maxHealth(Entity entity) {
        // Shares the 20.0f fallback, so with both lookups failing, health equals max health.
        return floating(entity, new String[]{"m_21233_", "getMaxHealth"}, 20.0f);
    }

    public static void setHealth(Entity entity, float value) {
        invoke(entity, new String[]{"m_21153_", "setHealth"}, new Class<?>[]{float.class}, value);
    }

    /**
     * Tries the named accessor first. Otherwise it returns the result of the first public
     * no-argument method whose return type is CompoundTag or a subclass. The JDK does not define
     * the order of getMethods, so which such method wins is not fixed.
     */
    public static CompoundTag persistentData(Entity entity) {
        Object result = invoke(entity, new String[]{"getPersistentData"}, new Class<?>[0]);
        if (result instanceof CompoundTag tag) return tag;

        for (Method method : entity.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || !CompoundTag.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            try {
                return (CompoundTag) method.invoke(entity);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * A null key gives false; so does a missing method or a non-Boolean result.
     */
    public static boolean consumeKeyClick(Object key) {
        if (key == null) return false;
        Object result = invoke(key, new String[]{"m_90859_", "consumeClick"}, new Class<?>[0]);
        return result instanceof Boolean b && b;
    }

    public static boolean isKeyDown(Object key) {
        if (key == null) return false;
        Object result = invoke(key, new String[]{"m_90857_", "isDown"}, new Class<?>[0]);
        return result instanceof Boolean b && b;
    }

    /**
     * Blank commands are rejected before any lookup. The path runs from the client singleton to
     * its connection and then to a send method taking one String. Any Throwable, including classes
     * that cannot be loaded, gives false.
     */
    public static boolean sendClientCommand(String command) {
        if (command == null || command.isBlank()) {
            return false;
        }

        try {
            Object minecraft = minecraftInstance();
            if (minecraft == null) {
                return false;
            }

            Object connection = invoke(minecraft, new String[]{"m_91403_", "getConnection"}, new Class<?>[0]);
            if (connection == null) {
                return false;
            }

            // Only exact String signatures are tried here, with no assignable fallback. True means
            // the call returned without a reflective exception.
            for (String name : new String[]{"m_246623_", "sendCommand"}) {
                try {
                    connection.getClass()
                            .getMethod(name, String.class)
                            .invoke(connection, command);
                    return true;
                } catch (ReflectiveOperationException ignored) {
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns null when the client class cannot be loaded, such as in a server-only runtime.
     */
    public static Object minecraftInstance() {
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft");
            // The Class object itself is passed, so invoke calls the static accessor with a null
            // receiver.
            return invoke(minecraft, new String[]{"m_91087_", "getInstance"}, new Class<?>[0]);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    /**
     * For each name, a public field (including inherited ones) is tried first. After that,
     * declared fields are searched up the superclass chain with access forced. RuntimeException is
     * caught so that a refused setAccessible only moves the search on. A field that exists but
     * holds null returns null at once, and later names are not tried.
     */
    public static Object field(Object target, String... names) {
        if (target == null) return null;
        for (String name : names) {
            try {
                return target.getClass().getField(name).get(target);
            } catch (ReflectiveOperationException ignored) {
            }

            Class<?> type = target.getClass();
            while (type != null) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    type = type.getSuperclass();
                }
            }
        }
        return null;
    }

    /**
     * Lookups run from most direct to least direct: the crosshair entity field, then the hit
     * result's entity getter, then any instance getter on the hit result that returns an Entity.
     */
    public static Entity clientCrosshairEntity() {
        Object minecraft = minecraftInstance();
        if (minecraft == null) return null;

        Object crosshairEntity = field(minecraft, "f_91076_", "crosshairPickEntity");
        if (crosshairEntity instanceof Entity entity) {
            return entity;
        }

        Object hitResult = field(minecraft, "f_91077_", "hitResult");
        // Without a hit result there is nothing left to inspect.
        if (hitResult == null) return null;

        Object fromEntityResult = invoke(hitResult, new String[]{"m_82443_", "getEntity"}, new Class<?>[0]);
        if (fromEntityResult instanceof Entity entity) return entity;

        // Static methods are skipped because they would be called with the hit result as receiver
        // and have no link to it.
        for (Method method : hitResult.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != 0
                    || !Entity.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            try {
                Object value = method.invoke(hitResult);
                if (value instanceof Entity entity) return entity;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Direct path: take the cached effect or find it, build an instance, then call addEffect. The
     * method returns early only when addEffect reports true. In every other case, including a
     * missing class, it falls through to the /effect command.
     */
    public static void applyHiddenEffect(ServerPlayer player, String effectKey, int durationTicks, int amplifier) {
        try {
            Object effect = "night_vision".equals(effectKey) ? cachedNightVision : cachedSpeed;
            if (effect == null) {
                effect = findMobEffect(effectKey);
                // The cache is written even when the lookup failed, and a null entry is simply
                // looked up again next time.
                if ("night_vision".equals(effectKey)) cachedNightVision = effect;
                if ("speed".equals(effectKey)) cachedSpeed = effect;
            }
            if (effect != null) {
                // If this class is missing, the ClassNotFoundException sends control to the
                // command fallback.
                Class<?> instanceType = Class.forName("net.minecraft.world.effect.MobEffectInstance");
                Object instance = createEffectInstance(instanceType, effect, durationTicks, amplifier);
                if (instance != null) {
                    Object result = invoke(player, new String[]{"m_7292_", "addEffect"}, new Class<?>[]{instanceType}, instance);
                    if (result instanceof Boolean applied && applied) {
                        return;
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        }

        // Fall back to the /effect command when the effect could not be applied directly.
        String commandEffect = "night_vision".equals(effectKey) ? "minecraft:night_vision"
                : "speed".equals(effectKey) ? "minecraft:speed" : null;
        // Ticks are rounded up to whole seconds, with at least 2: 45 ticks gives 64/20 = 3
        // seconds, and 10 ticks gives 1, which is raised to 2.
        int seconds = Math.max(2, (durationTicks + 19) / 20);
        if (commandEffect != null) {
            // A negative amplifier is clamped to 0. The trailing true is the command's
            // hide-particles flag.
            runServerCommand(player, "effect give " + scoreboardName(player) + " " + commandEffect + " " + seconds + " " + Math.max(0, amplifier) + " true");
        }
    }

    /**
     * Runs in the reverse order of applyHiddenEffect: the /effect clear command first, then
     * removeEffect only when the command is not reported as successful or the key has no command
     * name.
     */
    public static void removeHiddenEffect(ServerPlayer player, String effectKey) {
        String commandEffect = "night_vision".equals(effectKey) ? "minecraft:night_vision"
                : "speed".equals(effectKey) ? "minecraft:speed" : null;
        if (commandEffect != null && runServerCommand(player, "effect clear " + scoreboardName(player) + " " + commandEffect)) {
            return;
        }

        try {
            Object effect = "night_vision".equals(effectKey) ? cachedNightVision : cachedSpeed;
            // A lookup made here is not written back to the caches.
            if (effect == null) effect = findMobEffect(effectKey);
            if (effect == null) return;
            Class<?> effectType = Class.forName("net.minecraft.world.effect.MobEffect");
            invoke(player, new String[]{"m_21195_", "removeEffect"}, new Class<?>[]{effectType}, effect);
        } catch (ClassNotFoundException ignored) {
        }
    }

    private static String scoreboardName(ServerPlayer player) {
        Object value = invoke(player, new String[]{"m_6302_", "getScoreboardName"}, new Class<?>[0]);
        return value instanceof String name && !name.isBlank() ? name : "@s";
    }

    /**
     * The server comes from the player's field, or else from the player's level. The command runs
     * through a server command source, with output suppressed when that is possible. Success means
     * the dispatcher returned a number above 0. A null result, such as from a void method, counts
     * as failure.
     */
    private static boolean runServerCommand(ServerPlayer player, String command) {
        try {
            Object server = field(player, "f_8924_", "server");
            if (server == null) {
                // A null level passes through invoke as null, so this also stays null.
                server = invoke(level(player), new String[]{"m_7654_", "getServer"}, new Class<?>[0]);
            }
            if (server == null) return false;

            Object source = invoke(server, new String[]{"m_129893_", "createCommandSourceStack"}, new Class<?>[0]);
            if (source == null) return false;

            // Suppression is optional; if it is unavailable, the unsuppressed source is kept.
            Object suppressed = invoke(source, new String[]{"m_81324_", "withSuppressedOutput"}, new Class<?>[0]);
            if (suppressed != null) source = suppressed;

            Object commands = invoke(server, new String[]{"m_129892_", "getCommands"}, new Class<?>[0]);
            if (commands == null) return false;

            // The signature uses the source's runtime class, which the second pass of invoke
            // matches against a declared supertype.
            Object result = invoke(
                    commands,
                    new String[]{"m_230957_", "performPrefixedCommand"},
                    new Class<?>[]{source.getClass(), String.class},
                    source,
                    command
            );
            return result instanceof Number n && n.intValue() > 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The named static fields are tried first. After that, every public static MobEffect-typed
     * field is scanned, and the first one whose description id contains the lowercased key is
     * returned. An unknown key has no names and goes straight to the scan. Any reflective failure
     * in the scan ends the search with null.
     */
    private static Object findMobEffect(String effectKey) {
        try {
            Class<?> effects = Class.forName("net.minecraft.world.effect.MobEffects");
            String[] fieldNames = "night_vision".equals(effectKey)
                    ? new String[]{"f_19611_", "NIGHT_VISION"}
                    : "speed".equals(effectKey)
                    ? new String[]{"f_19596_", "MOVEMENT_SPEED"}
                    : new String[]{};
            for (String fieldName : fieldNames) {
                try {
                    Field field = effects.getField(fieldName);
                    // Only static fields can be read with a null receiver.
                    if (Modifier.isStatic(field.getModifiers())) {
                        Object value = field.get(null);
                        if (value != null) return value;
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }

            Class<?> effectType = Class.forName("net.minecraft.world.effect.MobEffect");
            String wanted = effectKey.toLowerCase(Locale.ROOT);
            for (Field field : effects.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || !effectType.isAssignableFrom(field.getType())) continue;
                Object value = field.get(null);
                if (value == null) continue;
                Object description = invoke(value, new String[]{"m_19481_", "getDescriptionId"}, new Class<?>[0]);
                // This is a substring match, and getFields order decides which field wins when
                // several match.
                if (description instanceof String text && text.toLowerCase(Locale.ROOT).contains(wanted)) {
                    return value;
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    /**
     * Tries each public constructor against three shapes: effect plus two ints followed by three,
     * two or no booleans. The first constructor that matches and builds an instance wins, and
     * every boolean flag is passed as false. If none fits, the result is null.
     */
    private static Object createEffectInstance(Class<?> instanceType, Object effect, int durationTicks, int amplifier) {
        for (Constructor<?> constructor : instanceType.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            try {
                if (params.length == 6
                        && params[0].isInstance(effect)
                        && params[1] == int.class
                        && params[2] == int.class
                        && params[3] == boolean.class
                        && params[4] == boolean.class
                        && params[5] == boolean.class) {
                    return constructor.newInstance(effect, durationTicks, amplifier, false, false, false);
                }
                if (params.length == 5
                        && params[0].isInstance(effect)
                        && params[1] == int.class
                        && params[2] == int.class
                        && params[3] == boolean.class
                        && params[4] == boolean.class) {
                    return constructor.newInstance(effect, durationTicks, amplifier, false, false);
                }
                if (params.length == 3
                        && params[0].isInstance(effect)
                        && params[1] == int.class
                        && params[2] == int.class) {
                    return constructor.newInstance(effect, durationTicks, amplifier);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Activation grants both the may-fly and flying flags. Deactivation clears them only for
     * players who are not creative or spectator, so those players keep their own flight. Flying is
     * cleared before may-fly. Once abilities are found, the update method is called whether or not
     * any flag was changed.
     */
    public static void setBatFlight(ServerPlayer player, boolean active) {
        if (player == null) {
            return;
        }

        boolean creativeOrSpectator = isCreative(player) || isSpectator(player);
        Object abilities = invoke(player, new String[]{"m_150110_", "getAbilities"}, new Class<?>[0]);
        if (abilities == null) {
            return;
        }

        if (active) {
            setBooleanField(abilities, true, "f_35936_", "mayfly");
            setBooleanField(abilities, true, "f_35935_", "flying");
        } else if (!creativeOrSpectator) {
            setBooleanField(abilities, false, "f_35935_", "flying");
            setBooleanField(abilities, false, "f_35936_", "mayfly");
        }

        invoke(player, new String[]{"m_6885_", "onUpdateAbilities"}, new Class<?>[0]);
    }

    /**
     * For each name, this walks from the runtime class up to Object. The first boolean or Boolean
     * field found is set, and the method returns true. A field of another type is skipped, and the
     * search continues in the superclass.
     */
    private static boolean setBooleanField(Object target, boolean value, String... names) {
        if (target == null) return false;
        for (String name : names) {
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                        field.setBoolean(target, value);
                        return true;
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
        return false;
    }

    public static boolean isRemoved(Entity entity) {
        // A null entity counts as removed.
        return entity == null || bool(entity, "m_213877_", "isRemoved");
    }

    public static double x(Entity entity) {
        // Coordinates fall back to 0.0 when unreadable, and so do y and z.
        return number(entity, new String[]{"m_20185_", "getX"}, 0.0D);
    }

    public static double y(Entity entity) {
        return number(entity, new String[]{"m_20186_", "getY"}, 0.0D);
    }

    public static double z(Entity entity) {
        return number(entity, new String[]{"m_20189_", "getZ"}, 0.0D);
    }

    public static float yaw(Entity entity) {
        // Yaw and pitch fall back to 0.0f.
        return floating(entity, new String[]{"m_146908_", "getYRot"}, 0.0f);
    }

    public static float pitch(Entity entity) {
        return floating(entity, new String[]{"m_146909_", "getXRot"}, 0.0f);
    }

    /**
     * Double-valued counterpart of floating, used for coordinates.
     */
    private static double number(Object target, String[] names, double fallback) {
        Object value = invoke(target, names, new Class<?>[0]);
        return value instanceof Number n ? n.doubleValue() : fallback;
    }

    /**
     * Finds the bat entity type, builds an entity for the player's level, configures and positions
     * it, and then adds it to the level. Every exit passes through markAvatar, with null on any
     * failure.
     */
    public static Entity createBatAvatar(ServerPlayer player) {
        try {
            Object level = level(player);
            if (level == null) return VampireBatAppearance.markAvatar(null);

            Class<?> entityTypeClass = Class.forName("net.minecraft.world.entity.EntityType");
            Object batType = null;
            // Named static fields are tried first; a non-static or null field moves on to the next
            // name.
            for (String fieldName : new String[]{"f_20549_", "BAT"}) {
                try {
                    Field field = entityTypeClass.getField(fieldName);
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    batType = field.get(null);
                    if (batType != null) {
                        break;
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }

            if (batType == null) {
                // Fallback: the first static EntityType field whose string form contains "bat" in
                // lowercase.
                for (Field field : entityTypeClass.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || !entityTypeClass.isAssignableFrom(field.getType())) {
                        continue;
                    }
                    Object candidate = field.get(null);
                    if (candidate != null && String.valueOf(candidate).toLowerCase(Locale.ROOT).contains("bat")) {
                        batType = candidate;
                        break;
                    }
                }
            }
            if (batType == null) return VampireBatAppearance.markAvatar(null);

            Object entity = null;
            for (Method method : batType.getClass().getMethods()) {
                // Only a one-parameter factory whose parameter type accepts this level object is
                // called.
                if ((method.getName().equals("m_20615_") || method.getName().equals("create")) && method.getParameterCount() == 1) {
                    Class<?> levelClass = method.getParameterTypes()[0];
                    if (levelClass.isInstance(level) || levelClass.isAssignableFrom(level.getClass())) {
                        try {
                            entity = method.invoke(batType, level);
                            if (entity != null) break;
                        } catch (ReflectiveOperationException ignored) {
                        }
                    }
                }
            }
            if (!(entity instanceof Entity avatar)) return VampireBatAppearance.markAvatar(null);

            // Configuration and positioning happen before the entity is added to the level.
            invoke(avatar, new String[]{"m_21557_", "setNoAi"}, new Class<?>[]{boolean.class}, true);
            invoke(avatar, new String[]{"m_27456_", "setResting"}, new Class<?>[]{boolean.class}, false);
            invoke(avatar, new String[]{"m_20225_", "setSilent"}, new Class<?>[]{boolean.class}, true);
            invoke(avatar, new String[]{"m_20242_", "setNoGravity"}, new Class<?>[]{boolean.class}, true);
            invoke(avatar, new String[]{"m_20331_", "setInvulnerable"}, new Class<?>[]{boolean.class}, true);
            syncBatAvatar(player, avatar);
            Object added = invoke(level, new String[]{"m_7967_", "addFreshEntity"}, new Class<?>[]{Entity.class}, avatar);
            // Only an explicit false counts as rejection; a null result from a missing method
            // still returns the avatar.
            if (added instanceof Boolean ok && !ok) return VampireBatAppearance.markAvatar(null);
            return VampireBatAppearance.markAvatar(avatar);
        } catch (Throwable ignored) {
            return VampireBatAppearance.markAvatar(null);
        }
    }

    /**
     * Places the avatar 0.35 blocks above the player, so a player at y 64.0 puts it at 64.35. The
     * first name with three double parameters sets the position, and yaw and pitch are then copied
     * from the player.
     */
    public static void syncBatAvatar(ServerPlayer player, Entity avatar) {
        if (player == null || avatar == null) return;
        double x = x(player);
        double y = y(player) + 0.35D;
        double z = z(player);
        invoke(avatar, new String[]{"m_20343_", "setPosRaw", "m_6034_", "setPos"}, new Class<?>[]{double.class, double.class, double.class}, x, y, z);
        invoke(avatar, new String[]{"m_146922_", "setYRot"}, new Class<?>[]{float.class}, yaw(player));
        invoke(avatar, new String[]{"m_146926_", "setXRot"}, new Class<?>[]{float.class}, pitch(player));
    }

    public static void discard(Entity entity) {
        if (entity != null) {
            // Null entities are ignored; otherwise the discard call is made by name.
            invoke(entity, new String[]{"m_146870_", "discard"}, new Class<?>[0]);
        }
    }

    public static void setInvisible(Entity entity, boolean invisible) {
        if (entity != null) {
            // Null entities are ignored; otherwise the flag is passed as a boxed boolean.
            invoke(entity, new String[]{"m_6842_", "setInvisible"}, new Class<?>[]{boolean.class}, invisible);
        }
    }

    /**
     * Boxes primitive types so that isAssignableFrom in invoke can compare them; void, and any
     * type that is not primitive, is returned unchanged.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return type;
    }
}
