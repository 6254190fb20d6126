/*
 * Gives each player an empty journal once, on their first server login, and records that in a flag
 * inside a nested tag of the player's persistent data. Later logins skip the gift once the flag is
 * set. clone copies the flag onto the new player entity, so respawning doesn't bring the gift
 * back.
 */
package dev.garmetix.ritual;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class StarterJournalEvents {
    private static final String PERSISTED = "PlayerPersisted", GIVEN = "GarmetixStarterJournalGiven";

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag data = player.getPersistentData(), persisted = data.m_128469_(PERSISTED);
        // The flag is set and the nested tag written back before the item is handed over, so it is
        // recorded even if the inventory is full and the journal is dropped instead.
        if (persisted.m_128471_(GIVEN)) return;
        persisted.m_128379_(GIVEN, true);
        data.m_128365_(PERSISTED, persisted);
        ItemHandlerHelper.giveItemToPlayer(player, JournalProgress.empty());
    }

    @SubscribeEvent public static void clone(PlayerEvent.Clone event) {
        // Copies only a true flag; when the original lacked it, the new entity's data is left as
        // it is.
        if (!event.getOriginal().getPersistentData().m_128469_(PERSISTED).m_128471_(GIVEN)) return;
        CompoundTag data = event.getEntity().getPersistentData(), persisted = data.m_128469_(PERSISTED);
        persisted.m_128379_(GIVEN, true);
        data.m_128365_(PERSISTED, persisted);
    }
}
