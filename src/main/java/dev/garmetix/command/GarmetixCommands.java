/*
 * Builds the admin command tree under the garmetix literal and runs its handlers on the calling
 * player's supernatural data. Each handler finds the player through findPlayer and applies its
 * change to the capability when it is present. It then stores the data with
 * SupernaturalPersistence.remember, pushes it to the client with ModNetwork.sync and reports back
 * through sendFeedback. Handlers return 1 when the capability was present and handled and 0
 * otherwise, which Brigadier passes on as the command result. hasPermission, findPlayer and
 * sendFeedback find their CommandSourceStack and Component methods by parameter and return types
 * at call time rather than binding to them directly.
 */
package dev.garmetix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import dev.garmetix.GarmetixMod;
import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.vampire.VampireCoreEvents;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/**
 * Admin subcommands under garmetix, each gated at permission level 2. CommandSourceStack and
 * Component methods are found by signature through reflection, not by name.
 */
public final class GarmetixCommands {
    private GarmetixCommands() {
    }

    /**
     * Each branch carries its own requires check, so a source failing hasPermission does not see
     * that subtree; the root literal itself has no check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = LiteralArgumentBuilder.<CommandSourceStack>literal("garmetix");

        var data = LiteralArgumentBuilder.<CommandSourceStack>literal("data");
        data.requires(source -> hasPermission(source, 2));
        data.executes(context -> printData(context.getSource()));
        root.then(data);

        var vampirism = LiteralArgumentBuilder.<CommandSourceStack>literal("vampirism");
        vampirism.requires(source -> hasPermission(source, 2));
        // The level argument is read twice from the same context, once for the setter and once for
        // the message, so both use the same parsed value; Brigadier rejects values outside 0 to
        // MAX_LEVEL before the lambda runs.
        vampirism.then(LiteralArgumentBuilder.<CommandSourceStack>literal("set")
            .then(RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("level", IntegerArgumentType.integer(0, ISupernaturalData.MAX_LEVEL))
                .executes(context -> mutate(context.getSource(), capability -> capability.setVampireLevel(IntegerArgumentType.getInteger(context, "level")),
                "Vampire level set to " + IntegerArgumentType.getInteger(context, "level") + "."))));

        var werewolf = LiteralArgumentBuilder.<CommandSourceStack>literal("werewolf");
        werewolf.requires(source -> hasPermission(source, 2));
        werewolf.then(LiteralArgumentBuilder.<CommandSourceStack>literal("set")
            .then(RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("level", IntegerArgumentType.integer(0, ISupernaturalData.MAX_LEVEL))
                .executes(context -> mutate(context.getSource(), capability -> capability.setWerewolfLevel(IntegerArgumentType.getInteger(context, "level")),
                    "Werewolf level set to " + IntegerArgumentType.getInteger(context, "level") + "."))));

        root.then(werewolf);

        var blood = LiteralArgumentBuilder.<CommandSourceStack>literal("blood");
        blood.requires(source -> hasPermission(source, 2));
        // The amount is bounded from 0 to 1,000,000 at parse time; any further limit depends on
        // setBlood.
        blood.then(LiteralArgumentBuilder.<CommandSourceStack>literal("set")
            .then(RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("amount", IntegerArgumentType.integer(0, 1_000_000))
                .executes(context -> setBlood(context.getSource(), IntegerArgumentType.getInteger(context, "amount")))));
        // Gives "garmetix vampirism blood set <amount>". It must be added before vampirism is
        // attached to root, or the branch is lost.
        vampirism.then(blood);
        root.then(vampirism);

        // If a "garmetix" literal is already registered, Brigadier merges these children into
        // the existing node.
        dispatcher.register(root);
    }
    /**
     * Forwards abilityId to VampireCoreEvents for the source's player and returns 1 whenever a
     * player was found, whatever the handler did.
     */
    private static int toggleAbility(CommandSourceStack source, int abilityId) {
        ServerPlayer player = findPlayer(source);
        if (player == null) {
            return 0;
        }
        VampireCoreEvents.handleAbilityAction(player, abilityId);
        return 1;
    }

    private static int setBlood(CommandSourceStack source, int amount) {
        ServerPlayer player = findPlayer(source);
        if (player == null) {
            return 0;
        }
        // A one-element array lets the ifPresent lambda record success, since captured locals must
        // be effectively final; if the capability is absent it stays false and the command returns
        // 0.
        boolean[] changed = new boolean[] {false};
        SupernaturalCapability.get(player).ifPresent(capability -> {
            capability.setBlood(amount);
            SupernaturalPersistence.remember(player, capability);
            ModNetwork.sync(player);
            // The message reads blood back from the capability after setBlood, so it shows the
            // stored value rather than the raw argument.
            sendFeedback(source, "Blood set to " + capability.blood() + " / " + capability.maxBlood() + ".");
            changed[0] = true;
        });
        return changed[0] ? 1 : 0;
    }

    /**
     * Shared path for the level setters: the mutation runs first, then persistence, client sync
     * and the success message, in that order, so the sync carries the updated values.
     */
    private static int mutate(CommandSourceStack source, Consumer<ISupernaturalData> mutation, String success) {
        ServerPlayer player = findPlayer(source);
        if (player == null) {
            return 0;
        }
        boolean[] changed = new boolean[] {false};
        SupernaturalCapability.get(player).ifPresent(capability -> {
            mutation.accept(capability);
            SupernaturalPersistence.remember(player, capability);
            ModNetwork.sync(player);
            sendFeedback(source, success);
            changed[0] = true;
        });
        return changed[0] ? 1 : 0;
    }

    /**
     * Writes the same summary to the server log and to the caller; nothing changes, so no
     * persistence or sync follows.
     */
    private static int printData(CommandSourceStack source) {
        ServerPlayer player = findPlayer(source);
        if (player == null) {
            return 0;
        }
        boolean[] printed = new boolean[] {false};
        SupernaturalCapability.get(player).ifPresent(capability -> {
            String text = describe(capability);
            GarmetixMod.LOGGER.info(text);
            sendFeedback(source, text);
            printed[0] = true;
        });
        return printed[0] ? 1 : 0;
    }

    /**
     * Sends the text and always reports success, so a handler can end with a single return.
     */
    private static int feedback(CommandSourceStack source, String text) {
        sendFeedback(source, text);
        return 1;
    }

    /**
     * Builds one line after a fixed prefix: both levels, the hybrid flag, current over maximum
     * blood and the form, in that fixed order.
     */
    private static String describe(ISupernaturalData data) {
        return "Garmetix M4.0 | vampire=" + data.vampireLevel()
            + " werewolf=" + data.werewolfLevel()
            + " hybrid=" + data.isHybrid()
            + " blood=" + data.blood() + "/" + data.maxBlood()
            + " form=" + data.form();
    }

    private static void sendFeedback(CommandSourceStack source, String text) {
        try {
            // Uses the first public static method on Component that takes one String and returns a
            // Component type to wrap the text; getMethods returns methods in no fixed order, so
            // when several match, which one is used is not guaranteed.
            Class<?> componentClass = Class.forName("net.minecraft.network.chat.Component");
            Object component = null;
            for (Method method : componentClass.getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers()) && parameters.length == 1 && parameters[0] == String.class && componentClass.isAssignableFrom(method.getReturnType())) {
                    component = method.invoke(null, text);
                    break;
                }
            }
            // With no matching factory, no message is sent and the command's own result is
            // unaffected.
            if (component == null) {
                return;
            }
            final Object finalComponent = component;
            // Targets an instance void method that takes a Supplier and a boolean; the supplier
            // returns the component already built, and false is passed as the second argument.
            for (Method method : CommandSourceStack.class.getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (!Modifier.isStatic(method.getModifiers()) && method.getReturnType() == void.class
                    && parameters.length == 2 && Supplier.class.isAssignableFrom(parameters[0]) && parameters[1] == boolean.class) {
                    method.invoke(source, (Supplier<Object>) () -> finalComponent, false);
                    return;
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // Feedback is best-effort; reflection failures are ignored.
        }
    }

    /**
     * Returns the result of the first instance boolean(int) method that invokes without a
     * reflective error; if none matches or all of them fail, it denies access by returning false.
     */
    private static boolean hasPermission(CommandSourceStack source, int level) {
        for (Method method : CommandSourceStack.class.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) && method.getReturnType() == boolean.class && parameters.length == 1 && parameters[0] == int.class) {
                try {
                    return (boolean) method.invoke(source, level);
                } catch (ReflectiveOperationException ignored) {
                    // Try the next matching method.
                }
            }
        }
        return false;
    }

    /**
     * Tries each instance no-argument method whose return type is ServerPlayer or a subtype; an
     * invocation error or a non-player result moves on to the next candidate. Returning null after
     * the warning lets callers end with result 0.
     */
    private static ServerPlayer findPlayer(CommandSourceStack source) {
        for (Method method : CommandSourceStack.class.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) && parameters.length == 0 && ServerPlayer.class.isAssignableFrom(method.getReturnType())) {
                try {
                    Object result = method.invoke(source);
                    if (result instanceof ServerPlayer player) {
                        return player;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Keep trying other supported source shapes.
                }
            }
        }
        GarmetixMod.LOGGER.warn("Garmetix command must be run by a player");
        return null;
    }

}
