/*
 * Acts only when the flag on the event entity's level is true. It reads the locally cached
 * snapshot and raises the break speed only when every condition holds.
 */
package dev.garmetix.client.skill;

import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.lycan.MoonTrials;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Werewolf level 3+: in wolf or wolfman form with both hands empty, soil breaks faster on the client. */
@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class MoonDiggingClient {
    @SubscribeEvent
    public static void digging(PlayerEvent.BreakSpeed event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            return;
        }
        ClientSupernaturalState.Snapshot state = ClientSupernaturalState.local();
        boolean wild = state.form() == SupernaturalForm.WOLF || state.form() == SupernaturalForm.WOLFMAN;
        // The hand checks cover both the main and the off hand, and the soil test is delegated to
        // MoonTrials.soil.
        if (state.werewolfLevel() < 3 || !wild || !event.getEntity().m_21205_().m_41619_()
                || !event.getEntity().m_21206_().m_41619_()
                || !MoonTrials.soil(event.getState())) {
            return;
        }
        // Math.max keeps any faster speed already set, so the handler never lowers a speed.
        event.setNewSpeed(Math.max(event.getNewSpeed(), 18.0F));
    }
}
