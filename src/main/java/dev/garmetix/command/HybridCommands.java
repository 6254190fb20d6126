/*
 * Adds the hybrid and faction hybrid subcommands to the garmetix tree when Forge fires
 * RegisterCommandsEvent, and both end in set, which writes the vampire and werewolf levels
 * together. A value of -1 means keep the current level but raise it to at least 1. The blood pool
 * is filled when isVampire was false before the change. After changing the data, set stores it and
 * syncs it to the client before sending the summary message.
 */
package dev.garmetix.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus. Adds the hybrid and faction hybrid branches under the
 * garmetix literal.
 */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class HybridCommands {
    private HybridCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // set with one level applies it to both kinds; set with a second werewolfLevel splits
        // them, and the first argument still sets the vampire level.
        var set = literal("set")
            .then(level("level").executes(context -> {
                int level = IntegerArgumentType.getInteger(context, "level");
                return set(context.getSource(), level, level);
            }).then(level("werewolfLevel").executes(context -> set(context.getSource(), 
                IntegerArgumentType.getInteger(context, "level"), 
                IntegerArgumentType.getInteger(context, "werewolfLevel")))));

        // The bare hybrid command passes -1 for both levels, so it only makes sure each level is
        // at least 1.
        var command = literal("hybrid")
            .requires(source -> source.m_6761_(2))
            .executes(context -> set(context.getSource(), -1, -1))
            .then(set);

        // faction hybrid behaves like the bare hybrid command but offers no set child.
        event.getDispatcher().register(literal("garmetix").then(command)
            .then(literal("faction")
                .requires(source -> source.m_6761_(2))
                .then(literal("hybrid")
                    .executes(context -> set(context.getSource(), -1, -1)))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Integer> level(String name) {
        // Levels here start at 1, unlike the garmetix set commands, which accept 0.
        return RequiredArgumentBuilder.argument(name, IntegerArgumentType.integer(1, ISupernaturalData.MAX_LEVEL));
    }

    /**
     * Declares CommandSyntaxException, so one thrown by the calls here reaches the dispatcher
     * instead of being caught.
     */
    private static int set(CommandSourceStack source, int vampire, int werewolf) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        var capability = SupernaturalCapability.get(player).resolve();
        if (capability.isEmpty()) {
            source.m_81352_(Component.m_130674_("Garmetix player data is not available."));
            return 0;
        }
        ISupernaturalData data = capability.get();
        // Read before the levels change, so it reflects the state before this command.
        boolean becameVampire = !data.isVampire();
        // Example: a current vampire level of 0 with -1 gives 1; a current 3 with -1 keeps 3; an
        // explicit 5 gives 5.
        data.setVampireLevel(vampire < 0 ? Math.max(1, data.vampireLevel()) : vampire);
        data.setWerewolfLevel(werewolf < 0 ? Math.max(1, data.werewolfLevel()) : werewolf);
        // A player who was already a vampire keeps their current blood.
        if (becameVampire) {
            data.setBlood(data.maxBlood());
        }
        SupernaturalPersistence.remember(player, data);
        ModNetwork.sync(player);
        source.m_288197_(() -> Component.m_130674_("Hybrid: Vampire " + data.vampireLevel() + " / Werewolf " + data.werewolfLevel()
            + ". Vampiric controls: N / V / B / G; K opens Vampirism."), false);
        return 1;
    }
}
