/*
 * Holds the state of a ritual cauldron: whether it holds water, which items have been offered and
 * how many, and how far a ritual has gone. A player's use fills or drains the water, refunds
 * offerings, or reports a status message, and offer() takes only as many of a dropped item as some
 * still-compatible ritual lacks. serverTick() starts a ritual once MourningRituals.complete
 * matches the offerings and ritualConditions holds, then counts progress each tick. At castTicks
 * it dispatches on the outcome to one of four finish methods. A finish that succeeds calls
 * resetAfterSuccess, while a Dracula ritual can stay awaiting and is retried every 40 ticks.
 * Offerings are saved as one int per ingredient under prefixed keys, with a fallback reader for an
 * older int array.
 */
package dev.garmetix.ritual;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.dracula.DraculaSummoning;
import dev.garmetix.item.GarmetixContent;
import dev.garmetix.network.ModNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class MourningCauldronEntity extends BlockEntity {

    /**
     * Prefix for one int tag per ingredient; nbtKey also swaps ':' for '_', so an id ns:thing is
     * stored as RitualOffer_ns_thing.
     */
    private static final String OFFER_PREFIX = "RitualOffer_";
    /**
     * Offered count per item id; the linked map keeps first-insertion order even when a count is
     * updated, so refund drops stacks in the order ids were first offered.
     */
    private final Map<String,Integer> offerings = new LinkedHashMap<>();
    private boolean water;
    /**
     * Ticks since a ritual started, where 0 means idle; for Dracula a value above castTicks marks
     * that the awaiting message was already broadcast.
     */
    private int progress;
    /**
     * True while a finished Dracula ritual waits for summoning to succeed; offers and bucket
     * draining are refused meanwhile.
     */
    private boolean awaiting;
    /**
     * Id of the running ritual, resolved through MourningRituals.byId; empty when none runs.
     */
    private String activeRitual = "";

    public MourningCauldronEntity(BlockPos pos, BlockState state) {
        super(OldRitesContent.CAULDRON_ENTITY, pos, state);
    }

    /**
     * Ids without a colon get the minecraft namespace, so "bucket" and "minecraft:bucket" resolve
     * alike; a null or blank id gives null.
     */
    private static ResourceLocation resource(String id) {
        if (id == null || id.isBlank()) return null;
        return id.indexOf(':') >= 0 ? new ResourceLocation(id) : new ResourceLocation("minecraft", id);
    }

    /**
     * Null for a null or blank id, otherwise whatever the Forge item registry returns for that
     * key.
     */
    private static Item item(String id) {
        ResourceLocation rl = resource(id);
        return rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
    }

    /**
     * An ancient blood goblet is counted under its own special id, apart from ordinary goblets;
     * other stacks use their registry name. Null, the first guard's case and a missing key give
     * "", which offer() rejects.
     */
    private static String offeringId(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        if (stack.m_150930_(GarmetixContent.BLOOD_GOBLET) && AncientBlood.isAncient(stack.m_41783_())) return MourningRituals.DRACULA_BLOOD_GOBLET;
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return rl == null ? "" : rl.toString();
    }

    /**
     * Only blocks in the minecraft namespace count. Fire, soul fire, lava and magma always do, and
     * campfires only when their boolean property from BlockStateProperties is true; any other
     * block, including any from another namespace, is cold.
     */
    private boolean heated() {
        BlockState base = f_58857_.m_8055_(f_58858_.m_7495_());
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(base.m_60734_());
        if (id == null || !"minecraft".equals(id.m_135827_())) return false;
        return switch (id.m_135815_()) {
            case "fire", "soul_fire", "lava", "magma_block" -> true;
            case "campfire", "soul_campfire" -> base.m_61143_(BlockStateProperties.f_61443_);
            default -> false;
        };
    }

    /**
     * Compares the level's dimension location with minecraft:overworld; false when no level is
     * set.
     */
    private boolean overworld() {
        return f_58857_ != null && f_58857_.m_46472_().m_135782_().equals(new ResourceLocation("minecraft", "overworld"));
    }

    private boolean openSky() {
        return f_58857_ != null && f_58857_.m_45527_(f_58858_.m_7494_());
    }

    /**
     * Checks water first, then each requirement flag of the definition, and last, for
     * DRACULAS_LEGACY only, that a qualifying level-9 player is found; a null definition fails.
     */
    private boolean ritualConditions(MourningRituals.Definition definition) {
        if (definition == null || !water) return false;
        if (definition.requiresHeat() && !heated()) return false;
        if (definition.requiresNight() && !f_58857_.m_46462_()) return false;
        if (definition.requiresOverworld() && !overworld()) return false;
        if (definition.requiresOpenSky() && !openSky()) return false;
        if (definition == MourningRituals.DRACULAS_LEGACY && nearestExactLevelNine() == null) return false;
        return true;
    }

    private MourningRituals.RitualModifier modifier() {
        // Rituals currently run without any modifier.
        return MourningRituals.NONE;
    }

    /**
     * Writes PHASE only when it differs. The values used here are 0 dry, 1 filled, 2 chanting and
     * 3 awaiting.
     */
    private void phase(int phase) {
        BlockState state = m_58900_();
        if (state.m_61143_(MourningCauldronBlock.PHASE) != phase) f_58857_.m_7731_(f_58858_, state.m_61124_(MourningCauldronBlock.PHASE, phase), 3);
        m_6596_();
    }

    /**
     * Plays a minecraft sound at volume 0.7; an id the registry does not return is silently
     * skipped.
     */
    private void sound(String id, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", id));
        if (sound != null) f_58857_.m_5594_(null, f_58858_, sound, SoundSource.BLOCKS, 0.7f, pitch);
    }

    /**
     * After the first player check, branches are tried in order: water-bucket fill, refund, bucket
     * drain, then a status message. Every branch past that check returns CONSUME.
     */
    public InteractionResult use(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (player.m_5833_()) return InteractionResult.PASS;
        // Ignored when water is already present, so a second water bucket falls through to the
        // later branches.
        if (held.m_150930_(item("minecraft:water_bucket")) && !water) {
            water = true;
            phase(1);
            player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(item("minecraft:bucket"))));
            sound("item.bucket.empty", 0.75f);
            return InteractionResult.CONSUME;
        }
        if (player.m_6144_() && held.m_41619_()) {
            // The water is kept, so the phase drops back to 1 when water is present and to 0
            // otherwise, and any running or awaiting ritual is abandoned.
            refund(); progress = 0; awaiting = false; activeRitual = ""; phase(water ? 1 : 0);
            player.m_5661_(Component.m_237115_("message.garmetix.ritual.returned"), true); return InteractionResult.CONSUME;
        }
        // Draining needs no offerings and no running or awaiting ritual, so water cannot be taken
        // from under a ritual.
        if (held.m_150930_(item("minecraft:bucket")) && water && MourningRituals.total(offerings) == 0 && progress == 0 && !awaiting) {
            water = false; activeRitual = ""; phase(0);
            player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(item("minecraft:water_bucket"))));
            sound("item.bucket.fill", 0.75f);
            return InteractionResult.CONSUME;
        }
        MourningRituals.Definition active = active();
        MourningRituals.Definition complete = MourningRituals.complete(offerings);
        String guide; Object[] params;
        // Priority is awaiting, dry, chanting, a complete recipe blocked by a condition, empty,
        // then the offering total. Example: complete offerings by day for a night ritual, with
        // heat and dimension satisfied, give needs_night with the ritual name.
        if (awaiting) { guide = "awaiting"; params = new Object[0]; }
        else if (!water) { guide = "dry"; params = new Object[0]; }
        else if (progress > 0 && active != null) { guide = "chanting_named"; params = new Object[]{ritualName(active)}; }
        else if (complete != null && !ritualConditions(complete)) { guide = missingConditionKey(complete); params = new Object[]{ritualName(complete)}; }
        else if (MourningRituals.total(offerings) == 0) { guide = "general_empty"; params = new Object[0]; }
        else { guide = "general_offerings"; params = new Object[]{MourningRituals.total(offerings)}; }
        player.m_5661_(Component.m_237110_("message.garmetix.ritual." + guide, params), true);
        return InteractionResult.CONSUME;
    }

    private Component ritualName(MourningRituals.Definition definition) {
        return Component.m_237115_("ritual.garmetix." + definition.id());
    }

    /**
     * Reports the first failing condition in its own order, which tests overworld before night,
     * unlike ritualConditions. Water is not tested because use() reaches here only with water, and
     * the last return is hit only when every condition passes.
     */
    private String missingConditionKey(MourningRituals.Definition definition) {
        if (definition.requiresHeat() && !heated()) return "needs_heat";
        if (definition.requiresOverworld() && !overworld()) return "needs_overworld";
        if (definition.requiresNight() && !f_58857_.m_46462_()) return "needs_night";
        if (definition.requiresOpenSky() && !openSky()) return "needs_sky";
        if (definition == MourningRituals.DRACULAS_LEGACY && nearestExactLevelNine() == null) return "needs_rank9";
        return "general_offerings";
    }

    /**
     * Accepts a dropped item only while water is present and no ritual runs or awaits.
     */
    public void offer(ItemEntity entity) {
        if (!water || awaiting || progress > 0 || entity == null || !entity.m_6084_()) return;
        ItemStack stack = entity.m_32055_();
        String id = offeringId(stack);
        if (id.isBlank()) return;
        // Clamped so a negative stored count cannot inflate the shortfall.
        int current = Math.max(0, offerings.getOrDefault(id, 0));
        // needed becomes the largest shortfall for this id across rituals usable now and
        // compatible with what is already offered. Example: with 2 offered, one ritual wanting 3
        // and another 5, needed is max(1, 3) = 3, so a dropped stack of 10 gives up 3.
        int needed = 0;
        boolean heated = heated();
        for (MourningRituals.Definition definition : MourningRituals.ALL) {
            // Heat-needing rituals are skipped when the cauldron is cold, so their ingredients are
            // not taken.
            if (definition.requiresHeat() && !heated) continue;
            if (!MourningRituals.compatible(definition, offerings)) continue;
            int required = definition.required(id);
            if (required > current) needed = Math.max(needed, required - current);
        }
        // Zero when no compatible ritual needs more of this id; the item entity is then left as it
        // was.
        int accepted = Math.min(stack.m_41613_(), needed);
        if (accepted <= 0) return;
        offerings.put(id, current + accepted);
        stack.m_41774_(accepted); m_6596_();
        if (stack.m_41619_()) entity.m_146870_(); else entity.m_32045_(stack);
        sound("block.respawn_anchor.charge", 0.62f);
    }

    /**
     * Runs only on a server level with water; a dry cauldron never progresses.
     */
    public void serverTick() {
        if (!(f_58857_ instanceof ServerLevel server) || !water) return;
        long tick = server.m_46467_();
        double x = f_58858_.m_123341_() + 0.5, y = f_58858_.m_123342_() + 0.8, z = f_58858_.m_123343_() + 0.5;
        // Heat particles every 10 level ticks, whatever the ritual state.
        if (heated() && tick % 10L == 0L) {
            server.m_8767_(ParticleTypes.f_123762_, x, y, z, 2, 0.15, 0.06, 0.15, 0.005);
        }
        MourningRituals.Definition active = active();
        // While awaiting, only a Dracula ritual is retried, every 40 level ticks and only while
        // its conditions hold; progress does not count here.
        if (awaiting) {
            if (active == MourningRituals.DRACULA && tick % 40L == 0L && ritualConditions(active)) finishDracula(server, active);
            if (tick % 40L == 0L) server.m_8767_(ParticleTypes.f_123746_, x, y + 0.1, z, 2, 0.2, 0.1, 0.2, 0.01);
            return;
        }
        // Idle: start the ritual the offerings complete if its conditions hold. Progress is set to
        // 1 and incremented below in the same tick, so it ends that tick at 2.
        if (progress == 0) {
            MourningRituals.Definition complete = MourningRituals.complete(offerings);
            if (complete == null || !ritualConditions(complete)) return;
            activeRitual = complete.id(); progress = 1;
            phase(2);
            sound("block.end_portal.spawn", complete.outcome() == MourningRituals.Outcome.RAIN ? 0.90f : 0.50f);
        }
        // Re-read because activeRitual may have just been set; while conditions fail, the ritual
        // pauses with its progress kept.
        active = active();
        if (active == null || !ritualConditions(active)) return;
        progress++; m_6596_();
        // visualScale is floored at 0.25 and multiplied by 6, so a scale of 1 gives 6 particles
        // and any scale at or below 0.25 gives round(1.5) = 2.
        int particleCount = Math.max(1, (int) Math.round(6.0D * Math.max(0.25D, modifier().visualScale(active))));
        if (progress % 8 == 0) {
            server.m_8767_(ParticleTypes.f_123789_, x, y + 0.25, z, particleCount, 0.4, 0.25, 0.4, 0.025);
        }
        if (active == MourningRituals.DRACULA) {
            // Heartbeat pitch rises with progress: at 60 it is 0.55 + 0.1 = 0.65.
            if (progress % 60 == 0) sound("entity.warden.heartbeat", 0.55f + progress / 600f);
            if (progress == 100) sound("entity.ghast.ambient", 0.50f);
        } else if (progress % 40 == 0) {
            // Chime pitch grows by progress/500, capped at 0.5 extra; at progress 40 it is 0.70 +
            // 0.08 = 0.78.
            sound("block.amethyst_block.chime", 0.70f + Math.min(0.50f, progress / 500f));
        }
        // castTicks is floored at 1; until progress reaches it, the method returns and counts
        // again next tick.
        int requiredTicks = Math.max(1, modifier().castTicks(active));
        if (progress < requiredTicks) return;
        // For non-Dracula outcomes, a finish that returns early leaves progress at or past
        // castTicks, so the same finish is tried again every later tick until it succeeds.
        switch (active.outcome()) {
            case DRACULA -> {
                // From here on, ticks take the awaiting branch instead of counting.
                awaiting = true; phase(3);
                sound("block.respawn_anchor.deplete", 0.50f);
                server.m_8767_(ParticleTypes.f_123746_, x, y, z, 35, 0.5, 0.8, 0.5, 0.03);
                finishDracula(server, active); // First summoning attempt; retried while awaiting.
            }
            case ITEM -> finishItem(server, active);
            case RAIN -> finishRain(server, active);
            case ASCENSION -> finishAscension(server, active);
        }
    }

    /**
     * Summons only if conditions hold and complete() still reports this exact definition for the
     * offerings.
     */
    private void finishDracula(ServerLevel level, MourningRituals.Definition definition) {
        if (!ritualConditions(definition) || MourningRituals.complete(offerings) != definition) return;
        boolean summoned = DraculaSummoning.summon(level, f_58858_);
        int requiredTicks = Math.max(1, modifier().castTicks(definition));
        if (summoned) {
            broadcast("message.garmetix.ritual.summoned");
            resetAfterSuccess();
        } else if (progress == requiredTicks) {
            broadcast("message.garmetix.ritual.awaiting");
            progress++; m_6596_(); // Announce once; later attempts stay silent.
        }
    }

    /**
     * Spawns one output item above the cauldron; when item() gives null or the spawn call reports
     * false, state is kept and the tick loop tries again.
     */
    private void finishItem(ServerLevel level, MourningRituals.Definition definition) {
        Item item = item(definition.outputItem()); if (item == null) return;
        ItemEntity drop = new ItemEntity(level, f_58858_.m_123341_()+0.5, f_58858_.m_123342_()+1.15, f_58858_.m_123343_()+0.5, new ItemStack(item, 1));
        if (!level.m_7967_(drop)) return;
        level.m_8767_(ParticleTypes.f_123746_, f_58858_.m_123341_()+.5, f_58858_.m_123342_()+1, f_58858_.m_123343_()+.5, 24, .35, .35, .35, .02);
        sound("block.enchantment_table.use", 0.72f);
        broadcast("message.garmetix.ritual.armor_complete", ritualName(definition));
        resetAfterSuccess();
    }

    private void finishRain(ServerLevel level, MourningRituals.Definition definition) {
        // The duration argument is effectTicks floored at 20.
        level.m_8606_(0, Math.max(20, modifier().effectTicks(definition)), true, false);
        level.m_8767_(ParticleTypes.f_123762_, f_58858_.m_123341_() + .5, f_58858_.m_123342_() + 1.1, f_58858_.m_123343_() + .5, 36, .7, .5, .7, .03);
        sound("block.beacon.activate", 0.58f);
        broadcast("message.garmetix.ritual.rain_complete");
        resetAfterSuccess();
    }

    /**
     * Picks the player with the smallest m_20275_ value to the cauldron centre, at most 64, whose
     * vampire level is exactly 9; players failing the two guards or lacking the capability are
     * skipped, and on a tie the first found is kept.
     */
    private ServerPlayer nearestExactLevelNine() {
        if (!(f_58857_ instanceof ServerLevel server)) return null;
        ServerPlayer best = null; double bestDistance = Double.MAX_VALUE;
        double cx = f_58858_.m_123341_() + .5, cy = f_58858_.m_123342_() + .5, cz = f_58858_.m_123343_() + .5;
        for (ServerPlayer player : server.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) continue;
            double distance = player.m_20275_(cx, cy, cz); if (distance > 64) continue;
            ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
            if (data != null && data.vampireLevel() == 9 && distance < bestDistance) { best = player; bestDistance = distance; }
        }
        return best;
    }

    /**
     * Rechecks the ritual, offerings and player at finish time, then raises the level from 9 to 10
     * before passing the data to SupernaturalPersistence.remember and ModNetwork.sync, in that
     * order.
     */
    private void finishAscension(ServerLevel level, MourningRituals.Definition definition) {
        if (definition != MourningRituals.DRACULAS_LEGACY || MourningRituals.complete(offerings) != definition) return;
        ServerPlayer player = nearestExactLevelNine(); if (player == null) return;
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        if (data == null || data.vampireLevel() != 9) return;
        data.setVampireLevel(10); SupernaturalPersistence.remember(player, data); ModNetwork.sync(player);
        double x = f_58858_.m_123341_() + .5, y = f_58858_.m_123342_() + 1, z = f_58858_.m_123343_() + .5;
        level.m_8767_(ParticleTypes.f_123789_, x, y, z, 45, .55, .65, .55, .04);
        sound("block.respawn_anchor.set_spawn", 0.55f);
        player.m_5661_(Component.m_237115_("message.garmetix.rank10.unlocked"), false);
        resetAfterSuccess();
    }

    /**
     * Sends the message to each player in the level whose m_20275_ value to the cauldron centre is
     * under 256.
     */
    private void broadcast(String key, Object... args) {
        if (!(f_58857_ instanceof ServerLevel server)) return;
        double x = f_58858_.m_123341_()+.5, y = f_58858_.m_123342_()+.5, z = f_58858_.m_123343_()+.5;
        for (ServerPlayer player : server.m_6907_()) if (player.m_20275_(x, y, z) < 256) player.m_5661_(Component.m_237110_(key, args), false);
    }

    private MourningRituals.Definition active() { return MourningRituals.byId(activeRitual); }

    /**
     * Success also consumes the water, so the phase returns to 0 and a new ritual needs a fresh
     * bucket.
     */
    private void resetAfterSuccess() {
        offerings.clear(); water = false; progress = 0; awaiting = false; activeRitual = ""; phase(0);
    }

    public void refund() {
        // Returns early with no level or when f_46443_ is set.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        for (Map.Entry<String,Integer> entry : new ArrayList<>(offerings.entrySet())) {
            int count = Math.max(0, entry.getValue()); if (count <= 0) continue;
            ItemStack stack;
            // An ancient goblet entry becomes a single AncientBlood.fillChalice() stack, whatever
            // its count; other ids become one stack of the stored count, and ids whose item() is
            // null are skipped.
            if (MourningRituals.DRACULA_BLOOD_GOBLET.equals(entry.getKey())) stack = AncientBlood.fillChalice();
            else { Item item = item(entry.getKey()); if (item == null) continue; stack = new ItemStack(item, count); }
            ItemEntity drop = new ItemEntity(f_58857_, f_58858_.m_123341_()+1.30, f_58858_.m_123342_()+1.05, f_58858_.m_123343_()+.5, stack);
            f_58857_.m_7967_(drop);
        }
        // Unlike resetAfterSuccess this keeps the water and leaves the block phase alone; use()
        // sets the phase itself after calling refund.
        offerings.clear(); progress = 0; awaiting = false; activeRitual = ""; m_6596_();
    }

    private static String nbtKey(String id) { return OFFER_PREFIX + id.replace(':', '_'); }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes a key for every id in ALL_INGREDIENTS, zero when not offered, so counts for other
        // ids are not saved.
        for (String id : MourningRituals.ALL_INGREDIENTS) tag.m_128405_(nbtKey(id), Math.max(0, offerings.getOrDefault(id, 0)));
        tag.m_128379_("Water", water); tag.m_128405_("Progress", progress); tag.m_128379_("Awaiting", awaiting); tag.m_128359_("ActiveRitual", activeRitual == null ? "" : activeRitual);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        offerings.clear();
        for (String id : MourningRituals.ALL_INGREDIENTS) {
            // Counts of zero or less are not restored.
            int count = Math.max(0, tag.m_128451_(nbtKey(id)));
            if (count > 0) offerings.put(id, count);
        }
        // The array fallback runs only when no prefixed key gave a positive count; each entry is
        // capped at RitualRules.REQUIRED and stored under a minecraft: prefix.
        if (offerings.isEmpty()) {
            // Fall back to the older "Offerings" int array format.
            int[] legacy = tag.m_128465_("Offerings");
            for (int i = 0; i < legacy.length && i < RitualRules.INGREDIENTS.length; i++) {
                int count = Math.max(0, Math.min(legacy[i], RitualRules.REQUIRED[i]));
                if (count > 0) offerings.put("minecraft:" + RitualRules.INGREDIENTS[i], count);
            }
        }
        water = tag.m_128471_("Water"); progress = Math.max(0, tag.m_128451_("Progress")); awaiting = tag.m_128471_("Awaiting"); activeRitual = tag.m_128461_("ActiveRitual");
        MourningRituals.Definition active = active();
        // Saved progress with an unknown ritual id is reattached to whatever the offerings
        // complete, or cleared to "" if they complete nothing.
        if (active == null && progress > 0) { active = MourningRituals.complete(offerings); activeRitual = active == null ? "" : active.id(); }
        // Without water nothing may run, and awaiting survives a load only for the DRACULA ritual.
        if (!water) { progress = 0; awaiting = false; activeRitual = ""; }
        else if (awaiting && active != MourningRituals.DRACULA) awaiting = false;
    }
}
