/*
 * Drives werewolf and hunter progression on a launched server: altar rituals and trials, Crescent
 * Moon form changes, howl and pack abilities, bites, the Minotaur trial and hunter membership.
 * boot places the Wolf Altar on a stone floor and empties the main hand. Helpers set rank and
 * quest step directly through SupernaturalCapability and click the altar after a 10-tick wait.
 * Chat accumulates until newMessages or last drains it.
 */
package dev.garmetix.lycan;

import static dev.garmetix.capability.SupernaturalForm.HUMAN;
import static dev.garmetix.capability.SupernaturalForm.WOLF;
import static dev.garmetix.capability.SupernaturalForm.WOLFMAN;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.hunter.HunterBranch;
import dev.garmetix.hunter.HunterState;
import dev.garmetix.item.GarmetixContent;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUse;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class WerewolfJobsTest {
    final BlockPos altar = new BlockPos(0, 0, 3);
    Launcher game; ServerPlayer p; ServerLevel level;

    @BeforeEach void boot() {
        game = Launcher.start(true);
        p = game.player();
        level = p.m_284548_();
        level.m_7731_(altar, LunarContent.WOLF_ALTAR.m_49966_(), 3);
        floor(Blocks.STONE);
        p.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        game.newMessages();
    }

    void set(int x, int y, int z, Block block) { level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3); }
    /**
     * The floor covers x -3 to 3 and z 0 to 6 at y -1, which includes the 5x5 area centred on the
     * altar at z 3.
     */
    void floor(Block block) { for (int x = -3; x <= 3; x++) for (int z = 0; z <= 6; z++) set(x, -1, z, block); }
    ISupernaturalData data() { return SupernaturalCapability.get(p).resolve().get(); }
    void rank(int rank, int step) { data().setWerewolfLevel(rank); data().setWerewolfQuestStep(step); }
    void form(dev.garmetix.capability.SupernaturalForm form) { data().setForm(form); game.tick(1); }
    void hold(Item item) { p.m_21008_(MAIN_HAND, new ItemStack(item)); }
    void give(Item... items) { for (Item item : items) p.m_150109_().m_36054_(new ItemStack(item)); }
    /**
     * The 10-tick wait is needed because an altar use with no wait after a previous click gets no
     * reply.
     */
    List<String> click() { game.tick(10); level.useBlock(p, MAIN_HAND, altar); return game.newMessages(); }
    /**
     * Sums stack sizes of the matching item over slots 0 to 40.
     */
    int count(Item item) { int n = 0; for (int i = 0; i < 41; i++) n += p.m_150109_().m_8020_(i).m_150930_(item) ? p.m_150109_().m_8020_(i).m_41613_() : 0; return n; }
    long dropped(Item item) { return level.entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item)).count(); }
    <T extends Mob> T spawn(EntityType<T> type, double x, double z) { T mob = type.m_20615_(level); mob.m_6034_(x, 0, z); level.m_7967_(mob); return mob; }
    /**
     * 1000 damage from a player attack credits the kill to p.
     */
    void kill(LivingEntity victim) { victim.m_6469_(DamageSources.INSTANCE.playerAttack(p), 1000); }
    double height(Entity e) { return e.m_20191_().maxY - e.m_20191_().minY; }
    boolean starts(List<String> messages, int i, String prefix) { return messages.get(i).startsWith(prefix); }
    /**
     * Drains every pending message and returns the newest, or null when none arrived.
     */
    String last() { List<String> m = game.newMessages(); return m.isEmpty() ? null : m.get(m.size() - 1); }

    @Test void w1AltarTakesMoonstoneThenOfferings() {
        // Without a Moonstone the altar gives the hint and plays REJECTED. Holding one makes the
        // player level 1 and consumes the stone.
        assertEquals(List.of("Bring a Moonstone to the Wolf Altar. Wolves have a 5% chance to drop one."), click());
        assertTrue(level.sounds.contains(LunarContent.REJECTED));
        hold(LunarContent.MOONSTONE);
        assertEquals(List.of("The moon accepts you. You are now a Level 1 Werewolf."), click());
        assertEquals(1, data().werewolfLevel());
        assertEquals(0, count(LunarContent.MOONSTONE));
        assertTrue(level.sounds.contains(LunarContent.APPROVED));
        assertEquals(List.of(LunarRituals.DEMAND), click());
        // Two of the three offering items are not enough, and the demand repeats. The third
        // completes level 2 and all three are consumed.
        give(Items.f_42586_, Items.f_42678_);
        assertEquals(List.of(LunarRituals.DEMAND), click());
        give(Items.f_42583_);
        assertTrue(starts(click(), 0, "Your offering is accepted. Werewolf Level 2 unlocked."));
        assertEquals(2, data().werewolfLevel());
        assertEquals(0, count(Items.f_42586_) + count(Items.f_42678_) + count(Items.f_42583_));
        // The Crescent Moon reaches the inventory only after 20 more ticks.
        game.tick(20);
        assertEquals(1, count(LunarContent.CRESCENT_MOON));
        assertEquals(List.of("The altar's trial: " + MoonRanks.TRIAL[2]), click());
    }

    @Test void w2ReplacementMoonForIronAndGold() {
        rank(2, 0);
        hold(Items.f_42416_);
        // A single iron ingot only gets the price quoted. With 2 iron and 1 gold the altar swaps
        // them for a moon, and the quest step stays 0.
        assertTrue(starts(click(), 0, "A replacement Crescent Moon costs 2 Iron Ingots and 1 Gold Ingot."));
        give(Items.f_42416_, Items.f_42417_);
        assertTrue(starts(click(), 0, "The altar accepts 2 Iron Ingots"));
        assertEquals(1, count(LunarContent.CRESCENT_MOON));
        assertEquals(0, count(Items.f_42416_) + count(Items.f_42417_));
        assertEquals(0, data().werewolfQuestStep());
    }

    @Test void w3CrescentMoonTogglesWolfAndWolfman() {
        rank(2, 0);
        hold(LunarContent.CRESCENT_MOON);
        // A use held 19 ticks does nothing, while 20 ticks switches to wolf. 30-tick waits come
        // before each later use.
        ItemUse.holdUse(p, MAIN_HAND, 19);
        assertEquals(HUMAN, data().form());
        game.tick(30);
        ItemUse.holdUse(p, MAIN_HAND, 20);
        assertEquals(WOLF, data().form());
        assertEquals(List.of(1, 1), List.of(p.m_21124_(MobEffects.f_19596_).m_19564_(), p.m_21124_(MobEffects.f_19603_).m_19564_()));
        // The height is checked on both the server player and the client player.
        assertEquals(0.85, height(p), 1e-4);
        assertEquals(0.85, height(game.minecraft.f_91074_), 1e-4);
        // A use straight after a change, with no tick between, returns PASS.
        assertEquals(InteractionResult.PASS, ItemUse.useItem(p, MAIN_HAND));
        game.tick(30);
        ItemUse.holdUse(p, MAIN_HAND, 20);
        assertEquals(HUMAN, data().form());
        assertEquals(1.8, height(p), 1e-4);
        assertEquals(1.8, height(game.minecraft.f_91074_), 1e-4);
        assertFalse(p.m_21023_(MobEffects.f_19596_) || p.m_21023_(MobEffects.f_19603_));
        rank(5, 0);
        // At rank 5 with shift held, a single useItem with no hold picks wolfman. Height stays 1.8
        // and max health rises by MoonRanks.wolfmanHealth(5).
        p.setShiftKeyDown(true);
        game.tick(30);
        ItemUse.useItem(p, MAIN_HAND);
        assertEquals(WOLFMAN, data().form());
        assertEquals(1.8, height(p), 1e-4);
        assertEquals(20 + MoonRanks.wolfmanHealth(5), p.m_21233_());
        assertEquals(2, p.m_21124_(MobEffects.f_19596_).m_19564_());
    }

    @Test void w4GiftsWhileTransformed() {
        rank(9, 0);
        form(WOLFMAN);
        // Rank-9 wolfman gets f_19611_ and f_19606_ at amplifier 1 and refuses f_19614_. A kill
        // from 10 food leaves 12.
        assertTrue(p.m_21023_(MobEffects.f_19611_));
        assertEquals(1, p.m_21124_(MobEffects.f_19606_).m_19564_());
        assertFalse(p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        p.m_36324_().m_38705_(10);
        kill(spawn(EntityType.ZOMBIE, 1, 0));
        assertEquals(12, p.m_36324_().m_38702_());
    }

    @Test void w4MoonChargeAfterTwentySprintTicks() {
        rank(6, 1);
        form(WOLF);
        // After 19 ticks with m_6858_ set, the hit is plain: damage matches CombatRules.m_19272_
        // of raw, 2 and 0.
        p.m_6858_(true);
        game.tick(19);
        float raw = (float) p.m_21133_(Attributes.f_22281_);
        Mob plain = spawn(EntityType.ZOMBIE, 1, 0), charged = spawn(EntityType.ZOMBIE, 1, 0), late = spawn(EntityType.ZOMBIE, 1, 0);
        p.attack(plain);
        assertEquals(CombatRules.m_19272_(raw, 2, 0), 20 - plain.m_21223_(), 1e-4);
        game.tick(1);
        // On the 20th tick the hit adds 6 to raw and pushes the target farther along x. Twenty
        // ticks later the bonus is gone and damage equals the plain hit.
        p.attack(charged);
        assertEquals(CombatRules.m_19272_(raw + 6, 2, 0), 20 - charged.m_21223_(), 1e-4);
        assertTrue(Math.abs(charged.m_20184_().f_82479_) > Math.abs(plain.m_20184_().f_82479_));
        game.tick(20);
        p.attack(late);
        assertEquals(20 - plain.m_21223_(), 20 - late.m_21223_(), 1e-4);
        // Killing both zombies yields one message, reading 1 / 12.
        kill(plain);
        kill(charged);
        assertEquals(List.of("Wolf Altar trial: 1 / 12"), game.newMessages());
    }

    @Test void w5DreadHowlAndCallThePack() {
        rank(7, 0);
        form(WOLFMAN);
        Mob near = spawn(EntityType.ZOMBIE, 4, 0), far = spawn(EntityType.ZOMBIE, 12, 0);
        // The howl reaches the zombie 4 blocks away but not the one at 12. It applies f_19597_ at
        // amplifier 4, f_19613_ at 1 and sets m_21525_, and food falls from 20 to 18.
        MoonAbilityNetwork.send(false);
        assertEquals(4, near.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, near.m_21124_(MobEffects.f_19613_).m_19564_());
        assertTrue(near.m_21525_());
        assertFalse(far.m_21023_(MobEffects.f_19597_));
        assertEquals(18, p.m_36324_().m_38702_());
        // An immediate second howl is refused as recovering. After 60 ticks the near zombie's
        // m_21525_ is false again.
        MoonAbilityNetwork.send(false);
        assertEquals("Your howl is still recovering.", last());
        game.tick(60);
        assertFalse(near.m_21525_());
        rank(8, 0);
        // At rank 8 the pack call spawns 3 tame wolves owned by p and takes food from 18 to 14.
        // After 900 ticks m_213877_ holds for each of them.
        MoonAbilityNetwork.send(true);
        List<Wolf> pack = level.entities().stream().filter(e -> e instanceof Wolf w && MoonHowl.pack(w)).map(e -> (Wolf) e).toList();
        assertEquals(3, pack.size());
        assertTrue(pack.stream().allMatch(w -> w.isTame() && p.m_20148_().equals(w.m_21805_())));
        assertEquals(14, p.m_36324_().m_38702_());
        game.tick(900);
        assertTrue(pack.stream().allMatch(Wolf::m_213877_));
    }

    @Test void w6AlphaBiteAndGobletsRefusedWhileTransformed() {
        // The victim is a second logged-in player one block away, sneaking, at 4 health.
        ServerPlayer victim = new ServerPlayer(game.server, level, "Victim");
        game.server.m_6846_().login(victim);
        victim.m_6034_(1, 0, 0);
        victim.setShiftKeyDown(true);
        victim.m_21153_(4);
        rank(10, 0);
        form(WOLF);
        p.setShiftKeyDown(true);
        // A sneaking rank-10 wolf's interaction returns SUCCESS. It makes the victim a level-1
        // werewolf at 1 health. A goblet use then fails while the biter is still transformed.
        assertEquals(InteractionResult.SUCCESS, p.interactOn(victim, MAIN_HAND));
        assertEquals(1, SupernaturalCapability.get(victim).resolve().get().werewolfLevel());
        assertEquals(1F, victim.m_21223_());
        assertEquals("Your bite has awakened a new werewolf.", last());
        hold(GarmetixContent.GLASS_GOBLET);
        assertEquals(InteractionResult.FAIL, ItemUse.useItem(p, MAIN_HAND));
    }

    @Test void w7MinotaurTrialSummonsCreditsAndDropsHorn() {
        rank(4, 0);
        // The first click only describes the trial. The second summons the Minotaur within 5
        // blocks, since its squared distance is below 25.
        assertTrue(starts(click(), 0, "The altar's trial: " + MoonRanks.TRIAL[4] + " Use the altar again"));
        List<String> summoned = click();
        assertEquals(MoonRanks.TRIAL[4] + " Progress: 0 / 1", summoned.get(0));
        assertTrue(starts(summoned, 1, "The Minotaur answers."));
        Minotaur boss = (Minotaur) level.entities().stream().filter(e -> e instanceof Minotaur).findFirst().get();
        assertTrue(boss.m_20280_(p) < 25);
        assertEquals("Minotaur", boss.m_7755_().getString());
        kill(boss);
        // Killing it completes the 1 of 1 trial and drops one horn. A click without the horn only
        // reminds the player.
        assertEquals("Wolf Altar trial: 1 / 1. Return to the altar.", last());
        assertEquals(1, dropped(MinotaurContent.HORN));
        assertEquals(List.of("Your victory is remembered. Bring the Minotaur Horn to this altar."), click());
        // Standing on the boss's spot for 12 ticks collects the horn, which the next click
        // consumes to unlock level 5.
        p.m_6034_(boss.m_20185_(), 0, boss.m_20189_());
        game.tick(12);
        assertEquals(1, count(MinotaurContent.HORN));
        assertTrue(starts(click(), 0, "Werewolf Level 5 unlocked: Wolfman."));
        assertEquals(0, count(MinotaurContent.HORN));
    }

    @Test void w8WolvesSometimesDropMoonstone() {
        // Wolves are killed, up to 1000, until one Moonstone drops. Then 200 more with game rule
        // f_46135_ off must drop none; the count stays 1 because the first drop is still in the
        // world.
        for (int i = 0; i < 1000 && dropped(LunarContent.MOONSTONE) == 0; i++) kill(spawn(EntityType.f_20499_, 5, 0));
        assertEquals(1, dropped(LunarContent.MOONSTONE));
        level.m_46469_().set(GameRules.f_46135_, false);
        for (int i = 0; i < 200; i++) kill(spawn(EntityType.f_20499_, 5, 0));
        assertEquals(1, dropped(LunarContent.MOONSTONE));
    }

    @Test void w9ChunkLoadRemovesStrayUpperHalves() {
        BlockPos upper = altar.m_7494_();
        // An upper half placed alone above the altar is gone after the chunk loads and one tick
        // passes. The lower altar block remains.
        level.m_7731_(upper, LunarContent.WOLF_ALTAR.m_49966_().m_61124_(WolfAltarBlock.HALF, DoubleBlockHalf.UPPER), 3);
        level.loadChunk(0, 0);
        game.tick(1);
        assertTrue(level.m_8055_(upper).m_60795_());
        assertEquals(LunarContent.WOLF_ALTAR, level.m_8055_(altar).m_60734_());
    }

    @Test void h1HunterBranchJoinKeepAndLoss() {
        // Joining returns 1 and survives a respawn. Werewolf level 1 clears both HunterBranch and
        // HunterState after a tick. A vampire's join returns 0 with a refusal.
        assertEquals(1, game.command("/garmetix hunter join"));
        assertTrue(HunterBranch.active(p) && HunterState.active());
        game.server.m_6846_().respawn(p, false);
        assertTrue(HunterBranch.active(game.player()));
        game.command("/garmetix werewolf set 1");
        game.tick(1);
        assertFalse(HunterBranch.active(game.player()) || HunterState.active());
        game.command("/garmetix werewolf set 0");
        game.command("/garmetix vampirism set 1");
        game.newMessages();
        assertEquals(0, game.command("/garmetix hunter join"));
        assertEquals(List.of("Only humans can join the Hunter branch."), game.newMessages());
    }

    @Test void altarClickGuardAndRejectionSoundLimit() {
        click();
        // This use comes with no wait after click, so it gets no reply. The next click answers
        // once.
        level.useBlock(p, MAIN_HAND, altar);
        assertEquals(List.of(), game.newMessages());
        assertEquals(1, click().size());
        // Two rejections close together play REJECTED once. After 200 ticks another rejection
        // plays it again.
        assertEquals(1, level.sounds.stream().filter(LunarContent.REJECTED::equals).count());
        game.tick(200);
        click();
        assertEquals(2, level.sounds.stream().filter(LunarContent.REJECTED::equals).count());
        rank(10, 0);
        assertEquals(List.of(MoonRanks.TRIAL[10]), click());
    }

    @Test void trialsCountOnlyRightKillsAndDigs() {
        // Quest step 12 in wolf form: the wolf kill and the zombie kill with an iron ingot in hand
        // send nothing. The bare-handed zombie kill reports 12 / 12, and a further kill adds
        // nothing.
        rank(2, 12);
        form(WOLF);
        kill(spawn(EntityType.f_20499_, 2, 0));
        hold(Items.f_42416_);
        kill(spawn(EntityType.ZOMBIE, 2, 0));
        assertNull(last());
        p.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        kill(spawn(EntityType.ZOMBIE, 2, 0));
        assertEquals("Wolf Altar trial: 12 / 12. Return to the altar.", last());
        kill(spawn(EntityType.ZOMBIE, 2, 0));
        assertNull(last());
        // Level 3's trial counts digs. Breaking the clay counts and the stone does not, so the
        // single message reads 1 / 128.
        assertTrue(starts(click(), 0, "Werewolf Level 3 unlocked: Keen Senses."));
        assertEquals(List.of("The altar's trial: " + MoonRanks.TRIAL[3]), click());
        set(2, 0, 0, Blocks.CLAY);
        set(3, 0, 0, Blocks.STONE);
        level.breakBlock(p, new BlockPos(2, 0, 0));
        level.breakBlock(p, new BlockPos(3, 0, 0));
        assertEquals(List.of("Wolf Altar trial: 1 / 128"), game.newMessages());
    }

    @Test void formLevelLimits() {
        // Rank 1 cannot use the Crescent Moon. Rank 2 with shift is refused wolfman and stays
        // human.
        rank(1, 0);
        hold(LunarContent.CRESCENT_MOON);
        ItemUse.holdUse(p, MAIN_HAND, 20);
        assertEquals("The Crescent Moon requires Werewolf Level 2.", last());
        rank(2, 0);
        p.setShiftKeyDown(true);
        ItemUse.useItem(p, MAIN_HAND);
        assertEquals("Wolfman requires Werewolf Level 5.", last());
        assertEquals(HUMAN, data().form());
        rank(4, 0);
        // Setting wolfman directly at rank 4 reverts to human after the tick in form.
        form(WOLFMAN);
        assertEquals(HUMAN, data().form());
        form(WOLF);
        set(0, 1, 0, Blocks.STONE);
        p.setShiftKeyDown(false);
        game.tick(30);
        ItemUse.holdUse(p, MAIN_HAND, 20);
        // With stone at (0, 1, 0), the wolf is refused the change back to human and keeps wolf
        // form.
        assertEquals("Find enough headroom to return to human form.", last());
        assertEquals(WOLF, data().form());
    }

    @Test void howlNeedsWolfmanRankAndHunger() {
        rank(7, 0);
        form(WOLF);
        // The wolf-form sends and the rank-7 pack call cost no food and are silent. Only the
        // 1-food howl adds a message, and no wolf appears.
        MoonAbilityNetwork.send(false);
        MoonAbilityNetwork.send(true);
        assertEquals(20, p.m_36324_().m_38702_());
        form(WOLFMAN);
        MoonAbilityNetwork.send(true);
        p.m_36324_().m_38705_(1);
        MoonAbilityNetwork.send(false);
        assertEquals(List.of("You need 2 hunger points to howl."), game.newMessages());
        assertEquals(0, level.entities().stream().filter(e -> e instanceof Wolf).count());
    }

    @Test void minotaurRefusals() {
        rank(4, 1);
        // Each refusal is the second message of its click: peaceful difficulty, a Minotaur already
        // present, recovery after its removal, and, once 1200 ticks pass, an f_50016_ floor that
        // needs a clear 5x5 area.
        level.setDifficulty(Difficulty.PEACEFUL);
        assertTrue(starts(click(), 1, "The Minotaur trial requires Easy, Normal or Hard"));
        level.setDifficulty(Difficulty.NORMAL);
        click();
        assertTrue(starts(click(), 1, "A Minotaur already guards this area."));
        level.entities().stream().filter(e -> e instanceof Minotaur).forEach(e -> e.m_146870_());
        assertTrue(starts(click(), 1, "The altar is recovering."));
        game.tick(1200);
        floor(Blocks.f_50016_);
        assertTrue(starts(click(), 1, "Clear a 5x5 area centered on the altar"));
    }
}
