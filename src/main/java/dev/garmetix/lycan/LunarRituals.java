/*
 * Runs the wolf altar's progression when a server player uses it. use limits repeated uses by game
 * time per player and tries the Crescent exchange first. It handles the two entry steps itself, a
 * Moonstone for level 1 and a three-item offering for level 2, and passes higher levels to
 * MoonTrials.altar. Every progress change goes through save, which stores the data and then syncs
 * it. Both timestamp maps are static and keyed by player UUID, and an entry stays until forget
 * removes it.
 */
package dev.garmetix.lycan;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class LunarRituals {
    /**
     * Game time of each player's last altar use, used for a 10-tick debounce.
     */
    private static final Map<UUID, Long> LAST_USE = new HashMap<>();
    /**
     * Game time the rejection sound last played for each player, so it plays at most once per 200
     * ticks.
     */
    private static final Map<UUID, Long> LAST_REJECTION = new HashMap<>();
    public static final String DEMAND = "I DEMAND 1 TEAR OF A GHAST, 1 SKULL OF A SKELETON, AND 1 FLESH OF A ZOMBIE";

    public static void forget(UUID uuid) { LAST_USE.remove(uuid); LAST_REJECTION.remove(uuid); }

    public static void use(ServerPlayer player, BlockPos pos) {
        if (!player.m_6084_() || player.m_5833_()) return;
        long now = player.m_9236_().m_46467_();
        Long previous = LAST_USE.put(player.m_20148_(), now);
        // Example: previous 100 and now 105 is ignored, while now 110 passes. A time earlier than
        // previous also passes. The new time is stored before this check, so clicks every few
        // ticks keep pushing the window forward.
        if (previous != null && now >= previous && now - previous < 10L) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            // The exchange is tried first, so at levels 2 to 10 holding either exchange ingot
            // always takes that path instead of the trial.
            if (CrescentExchange.use(player, data.werewolfLevel())) return;
            if (data.werewolfLevel() == 0) {
                if (!has(player, LunarContent.MOONSTONE)) {
                    Long rejected = LAST_REJECTION.get(player.m_20148_());
                    // The hint message is sent on every rejection, but the sound plays only when
                    // 200 ticks have passed since it last played.
                    if (rejected == null || now < rejected || now - rejected >= 200L) { player.m_9236_().m_5594_(null, pos, LunarContent.REJECTED, SoundSource.BLOCKS, 1F, 1F); LAST_REJECTION.put(player.m_20148_(), now); }
                    message(player, "Bring a Moonstone to the Wolf Altar. Wolves have a 5% chance to drop one."); return;
                }
                take(player, LunarContent.MOONSTONE); data.setWerewolfLevel(1); data.setWerewolfQuestStep(0); save(player, data); player.m_9236_().m_5594_(null, pos, LunarContent.APPROVED, SoundSource.BLOCKS, 1F, 1F); message(player, "The moon accepts you. You are now a Level 1 Werewolf."); return;
            }
            if (data.werewolfLevel() == 1) {
                // The first use at level 1 only announces the demand and sets quest step 1; the
                // offering is checked from the next use onward.
                if (data.werewolfQuestStep() == 0) { data.setWerewolfQuestStep(1); save(player, data); message(player, DEMAND); return; }
                if (!has(player, Items.f_42586_) || !has(player, Items.f_42678_) || !has(player, Items.f_42583_)) { message(player, DEMAND); return; }
                // All three items are checked above before any are taken, so a partial offering
                // removes nothing.
                take(player, Items.f_42586_); take(player, Items.f_42678_); take(player, Items.f_42583_); data.setWerewolfLevel(2); data.setWerewolfQuestStep(0); save(player, data); player.m_36176_(new ItemStack(LunarContent.CRESCENT_MOON), false); message(player, "Your offering is accepted. Werewolf Level 2 unlocked. Hold right-click with the Crescent Moon to change form."); return;
            }
            MoonTrials.altar(player, pos, data);
        });
    }

    /**
     * has looks for any slot holding the item; take shrinks the first matching slot by one, marks
     * the inventory changed and does nothing when no slot matches.
     */
    static boolean has(ServerPlayer player, Item item) { for (int i = 0; i < player.m_150109_().m_6643_(); i++) if (player.m_150109_().m_8020_(i).m_150930_(item)) return true; return false; }
    static void take(ServerPlayer player, Item item) { for (int i = 0; i < player.m_150109_().m_6643_(); i++) { ItemStack stack = player.m_150109_().m_8020_(i); if (stack.m_150930_(item)) { stack.m_41774_(1); player.m_150109_().m_6596_(); return; } } }

    /**
     * Data is stored before the network sync.
     */
    public static void save(ServerPlayer player, ISupernaturalData data) { SupernaturalPersistence.remember(player, data); ModNetwork.sync(player); }
    public static void message(ServerPlayer player, String message) { player.m_5661_(Component.m_130674_(message), false); }

    private LunarRituals() {
    }
}
