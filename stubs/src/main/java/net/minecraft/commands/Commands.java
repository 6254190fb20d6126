// Stand-in for Minecraft's Commands: plain replacement so the mod runs without the game.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;

/** The server's command tree: the vanilla effect command, then what RegisterCommandsEvent adds. */
public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ArgumentType<String> WORD = StringReader::readWord;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Only the effect command is registered; the game builds every vanilla command before posting
     * RegisterCommandsEvent.
     */
    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> effect = literal("effect");
        effect.requires(source -> source.m_6761_(2));
        // All four give arguments are required here; the game also accepts the command ending
        // after the effect, seconds or amplifier, using defaults for the rest.
        effect.then(literal("give").then(argument("targets", WORD).then(argument("effect", WORD)
                .then(argument("seconds", IntegerArgumentType.integer(1, 1000000)).then(argument("amplifier", IntegerArgumentType.integer(0, 255))
                        .then(argument("hideParticles", StringReader::readBoolean).executes(Commands::giveEffect)))))));
        // The game also accepts effect clear without an effect or without targets, clearing all
        // effects.
        effect.then(literal("clear").then(argument("targets", WORD).then(argument("effect", WORD).executes(Commands::clearEffect))));
        dispatcher.register(effect);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** performPrefixedCommand: runs the line (a leading / is dropped); failures go to the source as the game shows them. */
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        // Unlike the game, no Forge CommandEvent is posted before running.
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getInput() != null) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                source.m_81352_(Component.m_237113_((cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor)
                        + e.getInput().substring(cursor) + "<--[HERE]"));
            }
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", input, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    private static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    private static int giveEffect(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        MobEffect effect = effect(context);
        int ticks = IntegerArgumentType.getInteger(context, "seconds") * 20;
        int amplifier = IntegerArgumentType.getInteger(context, "amplifier");
        boolean visible = !context.getArgument("hideParticles", Boolean.class);
        int count = 0;
        for (ServerPlayer player : targets(context)) {
            if (player.m_7292_(new MobEffectInstance(effect, ticks, amplifier, false, visible))) count++;
        }
        if (count == 0) throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        // Echoes the raw arguments; the game builds the message from display names.
        context.getSource().m_288197_(() -> Component.m_237113_("Applied effect " + context.getArgument("effect", String.class) + " to " + context.getArgument("targets", String.class)), true);
        return count;
    }

    private static int clearEffect(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        MobEffect effect = effect(context);
        int count = 0;
        for (ServerPlayer player : targets(context)) {
            if (player.m_21195_(effect)) count++;
        }
        if (count == 0) throw new CommandSyntaxException("Target doesn't have the requested effect");
        context.getSource().m_288197_(() -> Component.m_237113_("Removed effect " + context.getArgument("effect", String.class) + " from " + context.getArgument("targets", String.class)), true);
        return count;
    }

    private static MobEffect effect(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String id = context.getArgument("effect", String.class);
        ResourceLocation location = ResourceLocation.m_135820_(id);
        MobEffect effect = location == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(location);
        if (effect == null) throw new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:mob_effect'");
        return effect;
    }

    /** A player name, @s (the source's player) or @a. */
    private static List<ServerPlayer> targets(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The game's targets argument takes every entity selector and any living entity; here only
        // these three forms match, and only players.
        String target = context.getArgument("targets", String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = switch (target) {
            case "@s" -> source.entity instanceof ServerPlayer player ? List.of(player) : List.of();
            case "@a" -> source.server.m_6846_().players();
            default -> source.server.m_6846_().players().stream().filter(player -> player.m_6302_().equals(target)).toList();
        };
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }
}
