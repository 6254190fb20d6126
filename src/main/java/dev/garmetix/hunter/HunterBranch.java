/*
 * Keeps Hunter branch membership as a boolean flag in the player's persistent data, which commands
 * and network requests change through set. Only players who are neither vampire nor werewolf may
 * join, and the tick handler removes the flag once that stops being true. Each change is followed
 * by HunterNetwork.sync so the client's copy matches.
 */
package dev.garmetix.hunter;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix") public final class HunterBranch {
 private static final String KEY="GarmetixHunter"; private HunterBranch(){}
 public static boolean active(Player p){return ReflectiveMinecraftAccess.persistentData(p).m_128471_(KEY);}
 /**
  * A player without the supernatural capability counts as not eligible.
  */
 public static boolean eligible(ServerPlayer p){return SupernaturalCapability.get(p).map(d -> !d.isVampire() && !d.isWerewolf()).orElse(false);}
 /**
  * Leaving is never refused. When joining is refused, the client is still synced so any optimistic
  * client state is corrected. The boolean result becomes the command's 1 or 0.
  */
 public static boolean set(ServerPlayer p,boolean join){ if(join&&(!p.m_6084_()||!eligible(p))){p.m_5661_(Component.m_130674_("Only humans can join the Hunter branch."),true); HunterNetwork.sync(p); return false;} ReflectiveMinecraftAccess.persistentData(p).m_128379_(KEY,join); HunterNetwork.sync(p); p.m_5661_(Component.m_130674_(join?"Hunter branch joined. Press K to view your skill line. Abilities are not available yet.":"You have left the Hunter branch."),false); return true; }
 private static LiteralArgumentBuilder<CommandSourceStack> literal(String s){return LiteralArgumentBuilder.literal(s);}
 /**
  * Registers /garmetix hunter to show status, with join and leave subcommands. It also registers
  * /garmetix faction hunter, gated by a requires check with level 2, which can only join.
  */
 @SubscribeEvent public static void commands(RegisterCommandsEvent e){e.getDispatcher().register(literal("garmetix").then(literal("hunter").executes(c->{ServerPlayer p=c.getSource().m_81375_(); p.m_5661_(Component.m_130674_(active(p)?"Hunter I — no abilities implemented.":"Human — use /garmetix hunter join to join."),false);return 1;}).then(literal("join").executes(c->set(c.getSource().m_81375_(),true)?1:0)).then(literal("leave").executes(c->set(c.getSource().m_81375_(),false)?1:0))).then(literal("faction").requires(s->s.m_6761_(2)).then(literal("hunter").executes(c->set(c.getSource().m_81375_(),true)?1:0))));}
 /**
  * Copies the original's flag onto the new entity on every clone, whether or not it follows a
  * death.
  */
 @SubscribeEvent public static void clonePlayer(PlayerEvent.Clone e){ReflectiveMinecraftAccess.persistentData(e.getEntity()).m_128379_(KEY,active(e.getOriginal()));}
 @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e){if(e.getEntity() instanceof ServerPlayer p)HunterNetwork.sync(p);} @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent e){if(e.getEntity() instanceof ServerPlayer p)HunterNetwork.sync(p);} @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e){if(e.getEntity() instanceof ServerPlayer p)HunterNetwork.sync(p);}
 /**
  * Runs once per tick at END, and only for server players. Membership is dropped as soon as an
  * active hunter becomes a vampire or werewolf.
  */
 @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e){if(e.phase==TickEvent.Phase.END&&e.player instanceof ServerPlayer p&&active(p)&&!eligible(p)){ReflectiveMinecraftAccess.persistentData(p).m_128379_(KEY,false);HunterNetwork.sync(p);}}
}
