/*
 * Runs client-side each tick to sync local vampire feedback and forward ability key presses to the
 * server. It compares the synced blood value from ClientSupernaturalState with the previous tick's
 * value. When blood rises, it lowers the focused target's displayed blood in
 * ClientTargetBloodState by the same amount. It then enforces ability requirements on
 * ClientVampireAbilities, drains the four ClientKeys queues, and sends toggle packets or the howl
 * request. onLogout resets all three client stores plus the blood baseline.
 */
package dev.garmetix.client;

import dev.garmetix.lycan.MoonAbilityNetwork;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.network.c2s.RequestTargetBloodPacket;
import dev.garmetix.vampire.VampireCoreEvents;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class ClientEvents
{
    /**
     * -1 means no baseline yet. The first tick after login or logout only records blood, so the
     * initial sync is not mistaken for a feed.
     */
    private static int lastObservedBlood = -1;

    private ClientEvents() {}

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event)
    {
        ClientSupernaturalState.clear();
        ClientTargetBloodState.reset();
        ClientVampireAbilities.clear();
        lastObservedBlood = -1;
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END) return;

        ClientSupernaturalState.Snapshot state = ClientSupernaturalState.local();
        if (lastObservedBlood >= 0 && state.blood() > lastObservedBlood) {
            int amount = state.blood() - lastObservedBlood;
            ClientTargetBloodState.Snapshot target = ClientTargetBloodState.current();
            // Gains above 125 in one tick are treated as non-feeding changes and ignored. For
            // example, blood going from 40 to 55 drains 15 from the valid target.
            if (amount <= 125 && target.valid()) {
                ClientTargetBloodState.drainVisual(target.entityId(), amount);
            }
        }
        lastObservedBlood = state.blood();

        // Runs before key handling so an ability whose level or blood requirement is no longer met
        // is switched off first.
        ClientVampireAbilities.validateState(state.vampireLevel(), state.blood());
        ClientVampireAbilities.tick();

        Minecraft mc = Minecraft.m_91087_();
        // Keys are drained before the early return below. Presses made while f_91080_ is set or
        // f_91074_ is absent are discarded, not replayed later.
        boolean nightPressed = consume(ClientKeys.VAMPIRE_NIGHT_VISION);
        boolean speedPressed = consume(ClientKeys.VAMPIRE_SPEED);
        boolean batPressed = consume(ClientKeys.VAMPIRE_BAT_FORM);
        boolean howlPressed = consume(ClientKeys.MOON_HOWL);
        if (mc.f_91074_ == null || mc.f_91080_ != null || mc.f_91074_.m_5833_()) return;

        // Negative ids ask the server to toggle an ability instead of reporting a target
        if (nightPressed) {
            // The local flag flips at once for display only when the ability may be on, or is
            // being turned off. The packet is sent either way and the server decides.
            if (state.vampireLevel() >= 2 && (state.blood() > 0 || ClientVampireAbilities.nightVision())) {
                ClientVampireAbilities.toggleNightVision();
            }
            ModNetwork.channel().sendToServer(new RequestTargetBloodPacket(VampireCoreEvents.ACTION_TOGGLE_NIGHT_VISION));
        }
        if (speedPressed) {
            if (state.vampireLevel() >= 4 && (state.blood() > 0 || ClientVampireAbilities.speedActive())) {
                ClientVampireAbilities.toggleSpeed();
            }
            ModNetwork.channel().sendToServer(new RequestTargetBloodPacket(VampireCoreEvents.ACTION_TOGGLE_SPEED));
        }
        if (batPressed) {
            // Bat form has no local flag, so its state comes only from the server.
            ModNetwork.channel().sendToServer(new RequestTargetBloodPacket(VampireCoreEvents.ACTION_TOGGLE_BAT_FORM));
        }
        // The server checks form, rank, hunger and cooldown; Shift turns the howl into the pack call.
        if (howlPressed) {
            MoonAbilityNetwork.send(Screen.m_96638_());
        }
    }

    /**
     * Empties every queued click and reports whether there was any. Several presses within one
     * tick count as a single toggle.
     */
    static boolean consume(KeyMapping key)
    {
        boolean consumed = false;
        while (key.m_90859_()) consumed = true;
        return consumed;
    }
}
