/*
 * Runs the Dread Howl and pack-summoning abilities for players in Wolfman form (form kind 2) at
 * werewolf ranks 7 and 8, and the rank-10 Alpha bite. `use` checks form, rank, cooldown and
 * hunger, then either spawns up to three owned wolves around the player or slows, weakens and
 * briefly freezes visible hostiles within 8 blocks. All state for stunned mobs and pack wolves is
 * kept as keys in each entity's persistent data. The tick handler reads those keys to lift stuns
 * and to retarget or despawn wolves. The other handlers limit what pack wolves may target, strip
 * their drops, XP and interaction, and feed the rank-8 trial.
 */
package dev.garmetix.lycan;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class MoonHowl {
    /**
     * Presence of the owner UUID under PACK is what marks a wolf as part of a pack; EXPIRES holds
     * the game time at which that wolf is discarded.
     */
    private static final String PACK = "GarmetixPackOwner";
    private static final String EXPIRES = "GarmetixPackExpires";

    public static CompoundTag tag(Entity entity) { return ReflectiveMinecraftAccess.persistentData(entity); }

    public static boolean pack(Entity entity) { return tag(entity).m_128403_(PACK); }
    /**
     * Resolves the stored owner UUID through the server's player list, so the result is null on
     * the client or when that player is not online.
     */
    private static ServerPlayer owner(Entity entity) { UUID id = tag(entity).m_128342_(PACK); return entity.m_20194_() == null ? null : entity.m_20194_().m_6846_().m_11259_(id); }

    public static void use(ServerPlayer player, boolean summon) {
        // Summoning needs rank 8 and howling rank 7, and both need the Wolfman form to be active.
        if (!WolfFormEvents.active(player) || WolfFormEvents.kind(player) != 2 || MoonTrials.rank(player) < (summon ? 8 : 7)) return;
        String action = summon ? "Pack" : "Howl";
        int cost = summon ? 4 : 2;
        // Cooldowns are keyed by the action name, so Pack and Howl recover independently.
        if (!MoonGifts.ready(player, action)) { LunarRituals.message(player, "Your " + action.toLowerCase() + " is still recovering."); return; }
        if (player.m_36324_().m_38702_() < cost) {
            LunarRituals.message(player, "You need " + cost + " hunger points to howl.");
            return;
        }
        if (summon) {
            // Clearing the player's existing pack first means a new summon replaces the old wolves
            // instead of adding to them.
            dismiss(player);
            int summoned = 0;
            for (int i = 0; i < 3; i++) {
                Wolf wolf = EntityType.f_20499_.m_20615_(player.m_9236_());
                if (wolf == null) continue;
                // Angles of 0, 2π/3 and 4π/3 put the wolves at offsets (2, 0), (-1, 1.73) and (-1,
                // -1.73), an even ring of radius 2 around the player.
                double angle = i * Math.PI * 2D / 3D;
                wolf.m_7678_(player.m_20185_() + Math.cos(angle) * 2D, player.m_20186_(), player.m_20189_() + Math.sin(angle) * 2D, 0, 0);
                // A wolf whose spot fails the level's check on its bounding box is skipped and not
                // counted.
                if (player.m_9236_().m_45756_(wolf, wolf.m_20191_())) {
                    wolf.m_7105_(true);
                    wolf.m_21816_(player.m_20148_());
                    wolf.m_21839_(false);
                    tag(wolf).m_128362_(PACK, player.m_20148_());
                    // 45 × 20 = 900 ticks, so each wolf lasts 45 seconds of game time.
                    tag(wolf).m_128356_(EXPIRES, player.m_9236_().m_46467_() + 45L * 20L);
                    if (player.m_9236_().m_7967_(wolf)) summoned++;
                }
            }
            // Returning here when no wolf was placed means no hunger or cooldown is charged.
            if (summoned == 0) { LunarRituals.message(player, "Find open ground for your pack."); return; }
        } else {
            for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(8.0), e -> e instanceof Enemy && e.m_6084_() && !player.m_7307_(e) && player.m_142582_(e))) {
                // Both effects last 60 ticks (3 seconds), which matches the stun length set below.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 4));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
                // Only mobs whose AI is still on, or that an earlier howl already froze, are
                // frozen. The flag makes the tick handler re-enable AI only where a howl turned it
                // off, and a repeat howl just extends the stun.
                if (target instanceof Mob mob && (!mob.m_21525_() || tag(mob).m_128471_("GarmetixHowlOwnsAI"))) {
                    tag(mob).m_128379_("GarmetixHowlOwnsAI", true);
                    tag(mob).m_128356_("GarmetixStunUntil", player.m_9236_().m_46467_() + 60L);
                    mob.m_21557_(true);
                    mob.m_21573_().m_26573_();
                }
                // The key includes the howler's UUID, so each hostile counts once per player
                // toward the 20 different mobs of the rank-7 trial.
                String howled = "GarmetixHowledBy" + player.m_20148_();
                if (MoonTrials.rank(player) == 7 && !tag(target).m_128471_(howled)) {
                    tag(target).m_128379_(howled, true);
                    MoonTrials.credit(player, 7);
                }
            }
        }
        // Hunger and cooldown are charged only after the ability went through: 1200 ticks (60 s)
        // for a summon, 500 ticks (25 s) for a howl.
        player.m_36324_().m_38705_(player.m_36324_().m_38702_() - cost);
        MoonGifts.cooldown(player, action, summon ? 20 * 60 : 20 * 25);
        player.m_5496_(SoundEvents.f_12620_, 2.0F, 0.7F);
    }

    /**
     * Removes only wolves inside a 128-block box; pack wolves farther away are left to the tick
     * handler, which discards them once they expire or lose their owner.
     */
    public static void dismiss(ServerPlayer player) {
        for (Wolf wolf : player.m_9236_().m_45976_(Wolf.class, player.m_20191_().m_82400_(128.0))) {
            if (pack(wolf) && tag(wolf).m_128342_(PACK).equals(player.m_20148_())) wolf.m_146870_();
        }
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getEntity() instanceof Mob mob && tag(mob).m_128471_("GarmetixHowlOwnsAI")) {
            // When game time reaches StunUntil, AI returns and both keys are removed. Until then
            // horizontal velocity is zeroed but vertical velocity is kept, so a frozen mob still
            // falls.
            if (mob.m_9236_().m_46467_() >= tag(mob).m_128454_("GarmetixStunUntil")) {
                mob.m_21557_(false);
                tag(mob).m_128473_("GarmetixHowlOwnsAI");
                tag(mob).m_128473_("GarmetixStunUntil");
            } else { mob.m_20334_(0.0, mob.m_20184_().f_82480_, 0.0); }
        }
        if (!(event.getEntity() instanceof Wolf wolf) || !pack(wolf)) return;
        ServerPlayer player = owner(wolf);
        // A pack wolf is discarded at once if its owner is offline or in another level, out of
        // wolf form, below rank 8, or past the expiry time.
        if (player == null || player.m_9236_() != wolf.m_9236_() || !WolfFormEvents.active(player) || MoonTrials.rank(player) < 8 || wolf.m_9236_().m_46467_() >= tag(wolf).m_128454_(EXPIRES)) { wolf.m_146870_(); return; }
        // Retargets every tenth tick of the wolf's own tick count. It picks the closest visible
        // hostile within 12 blocks by squared distance, and passes null when none is found.
        if (wolf.f_19797_ % 10 != 0) return;
        LivingEntity nearest = null; double best = Double.MAX_VALUE;
        for (LivingEntity candidate : wolf.m_9236_().m_6443_(LivingEntity.class, wolf.m_20191_().m_82400_(12.0), entity -> entity instanceof Enemy && entity.m_6084_() && !player.m_7307_(entity) && player.m_142582_(entity))) {
            if (wolf.m_20280_(candidate) < best) { best = wolf.m_20280_(candidate); nearest = candidate; }
        }
        wolf.m_6710_(nearest);
    }

    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Wolf wolf) || !pack(wolf) || event.getNewTarget() == null) return;
        ServerPlayer player = owner(wolf);
        // Clearing a target (a null new target) is allowed, but switching to anything that is not
        // an Enemy, or to an ally of the owner, is cancelled. Every switch is also cancelled when
        // the owner cannot be found.
        if (!(event.getNewTarget() instanceof Enemy) || player == null || player.m_7307_(event.getNewTarget())) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hit(LivingDamageEvent event) {
        // Lowest priority so the check sees the final cancel state and amount. Only real damage
        // dealt by a pack wolf to a hostile marks it for the owner's Pack credit.
        if (!event.isCanceled() && event.getAmount() > 0.0F && event.getEntity() instanceof Enemy && event.getSource().m_7639_() instanceof Wolf wolf && pack(wolf)) {
            ServerPlayer player = owner(wolf);
            if (player != null) MoonGifts.mark(event.getEntity(), player, "Pack");
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void kill(LivingDeathEvent event) {
        // MoonTrials.credit with trial 8 only advances for a player whose level is exactly 8, so
        // kills at other ranks are ignored there.
        if (event.isCanceled() || !(event.getEntity() instanceof Enemy) || event.getEntity().m_9236_().f_46443_) return;
        CompoundTag data = tag(event.getEntity());
        if (!data.m_128403_("GarmetixMoonPack")) return;
        MinecraftServer server = event.getEntity().m_20194_();
        if (server == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(data.m_128342_("GarmetixMoonPack"));
        if (player != null && player.m_9236_() == event.getEntity().m_9236_() && WolfFormEvents.active(player) && MoonGifts.marked(event.getEntity(), player, "Pack")) MoonTrials.credit(player, 8);
    }

    @SubscribeEvent public static void drops(LivingDropsEvent event) { if (event.getEntity() instanceof Wolf && pack(event.getEntity())) event.getDrops().clear(); }
    @SubscribeEvent public static void xp(LivingExperienceDropEvent event) { if (event.getEntity() instanceof Wolf && pack(event.getEntity())) event.setDroppedExperience(0); }
    /**
     * Highest priority so the cancel takes effect before other handlers, and every right-click on
     * a pack wolf fails.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof Wolf && pack(event.getTarget())) { event.setCanceled(true); event.setCancellationResult(InteractionResult.FAIL); }
    }

    public static boolean bite(ServerPlayer alpha, Entity entity, InteractionHand hand) {
        // Every condition must hold. Alpha at rank 10 in wolf form with empty hands; both players
        // crouching; a survival-mode victim within 3 blocks (squared distance 9) in line of sight;
        // victim health above 0 and at most 4; bite off cooldown.
        if (hand != InteractionHand.MAIN_HAND || !(entity instanceof ServerPlayer victim) || MoonTrials.rank(alpha) != 10 || !WolfFormEvents.active(alpha) || !MoonTrials.paws(alpha) || !alpha.m_6144_() || !victim.m_6144_() || !MoonTrials.survival(victim) || alpha.m_20280_(victim) > 9.0 || !alpha.m_142582_(victim) || victim.m_21223_() > 4.0F || victim.m_21223_() <= 0.0F || !MoonGifts.ready(alpha, "Bite")) return false;
        ISupernaturalData data = SupernaturalCapability.get(victim).resolve().orElse(null);
        // Players who already have a werewolf level are refused; the bite only starts new
        // werewolves at level 1, step 0.
        if (data == null || data.werewolfLevel() > 0) return false;
        data.setWerewolfLevel(1);
        data.setWerewolfQuestStep(0);
        // Health is set to 1 rather than healed, matching the "leaves 1 health" text in MoonRanks.
        victim.m_21153_(1.0F);
        LunarRituals.save(victim, data);
        MoonGifts.cooldown(alpha, "Bite", 20 * 60);
        LunarRituals.message(victim, "The Alpha's bite awakens Level 1 Lycanthropy. Seek the Wolf Altar.");
        LunarRituals.message(alpha, "Your bite has awakened a new werewolf.");
        return true;
    }
}
