/*
 * Hides players in bat form by cancelling their body render and, for the local player, the
 * first-person hand render. Other players' bat state lives in a UUID set filled through receive
 * and emptied on logout, while the local player's state comes from ClientSupernaturalState, so
 * both handlers go through one bat check.
 */
package dev.garmetix.client.render;

import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.client.ClientSupernaturalState;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hides the player model and the first-person hand of players in bat form.
 */
@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class BatFormRenderEvents {
    /**
     * Other players currently in bat form; the local player's form is read
     * from {@link ClientSupernaturalState} instead.
     */
    private static final Set<UUID> BATS = new HashSet<>();

    private BatFormRenderEvents() {
    }

    /**
     * Adding a UUID already present or removing one that is absent leaves the set unchanged, so
     * repeated updates change nothing.
     */
    public static void receive(UUID uuid, boolean bat) {
        if (bat) BATS.add(uuid);
        else BATS.remove(uuid);
    }

    private static boolean bat(Player player) {
        // Null, dead and spectator players are never hidden, even if their UUID is still in the
        // set.
        if (player == null || !player.m_6084_() || player.m_5833_()) return false;
        if (player == Minecraft.m_91087_().f_91074_) {
            return ClientSupernaturalState.local().form() == SupernaturalForm.BAT;
        }
        return BATS.contains(player.m_20148_());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void player(RenderPlayerEvent.Pre event) {
        // Cancelling at highest priority stops the player model from drawing, and Forge skips
        // later listeners that do not accept cancelled events.
        if (bat(event.getEntity())) event.setCanceled(true);
    }

    /**
     * First-person hand rendering of the local player.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent event) {
        if (bat(Minecraft.m_91087_().f_91074_)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Emptied on disconnect so UUIDs from the previous server cannot hide players after a
        // reconnect.
        BATS.clear();
    }
}
