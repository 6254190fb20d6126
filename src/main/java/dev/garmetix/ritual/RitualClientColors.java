/*
 * Registers a client-only block colour for the cauldron: 0x972642 once its PHASE property is 2 or
 * higher, 0x416FB2 below that, whatever the tint index or position.
 */
package dev.garmetix.ritual;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RitualClientColors {
    @SubscribeEvent public static void colors(RegisterColorHandlersEvent.Block event) {
        event.register((state, level, pos, tint) -> state.m_61143_(MourningCauldronBlock.PHASE) >= 2 ? 0x972642 : 0x416FB2, OldRitesContent.CAULDRON);
    }
}
