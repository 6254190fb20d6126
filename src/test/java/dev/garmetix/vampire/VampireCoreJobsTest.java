/*
 * Exercises the vampire rules in a running game. boot begins each test at m_8615_(18000) as a
 * human past the 100-tick grace. vampire() sets rank and blood by command, key() presses a client
 * key and ticks once, and wolf() spawns a feeding target. Assertions read health, food, capability
 * blood, effects, chat and the client's target snapshot, covering upkeep, sunlight, ability keys,
 * feeding, eating, knockback and immortality.
 */
package dev.garmetix.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.client.ClientTargetBloodState;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUse;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

/** Vampire jobs V1-V8 through the launcher: ticks, sky, key packets, sneak-use, item use, hits. */
class VampireCoreJobsTest {
    private Launcher game;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        game = Launcher.start(true);
        level = game.server.m_129783_();
        level.m_8615_(18000);
        // Ticks as a human first: clears what an earlier start left, and ends the first-100-ticks grace.
        game.command("/garmetix vampirism set 0");
        game.tick(100);
    }

    private ServerPlayer vampire(int rank, int blood) {
        // Both values go through chat commands, and pending messages are dropped so callers see
        // only replies to their own actions.
        game.command("/garmetix vampirism set " + rank);
        game.command("/garmetix vampirism blood set " + blood);
        game.newMessages();
        return game.player();
    }

    private ISupernaturalData data() {
        return SupernaturalCapability.get(game.player()).resolve().orElseThrow();
    }

    private List<String> key(int glfw) {
        game.minecraft.pressKey(glfw);
        // One tick is enough for the press to take effect and for its reply to arrive.
        game.tick(1);
        return game.newMessages();
    }

    private Wolf wolf() {
        // Each call spawns a new wolf; the feeding tests show it holding 500 blood, 375 left after
        // a 125 bite.
        Wolf wolf = new Wolf(EntityType.f_20499_, level);
        wolf.m_6034_(2, 0, 0);
        level.m_7967_(wolf);
        return wolf;
    }

    @Test
    void v1UpkeepPinsFoodDrainsBloodThenHealth() {
        ServerPlayer player = vampire(1, 3);
        // Food set to 5 reads 20 one tick later, because upkeep holds food full while blood lasts.
        player.m_36324_().m_38705_(5);
        game.tick(1);
        assertEquals(20, player.m_36324_().m_38702_());
        // 300 ticks use up the 3 blood, and then food is no longer held and drops to 17.
        game.tick(300);
        assertEquals(0, data().blood());
        assertEquals(17, player.m_36324_().m_38702_());
        player.m_21153_(10);
        // From health 10 one point goes every 80 ticks; nine more periods would reach 0, but
        // health stops at 1.
        game.tick(80);
        assertEquals(9, player.m_21223_());
        game.tick(80 * 9);
        assertEquals(1, player.m_21223_());
    }

    @Test
    void v2NoonSunKillsRankOneUnlessRoofed() {
        ServerPlayer player = vampire(1, 500);
        level.m_8615_(6000);
        // While the stone block at (0, 70, 0) stands, 40 ticks leave health at 20; once it is
        // removed, 3 ticks take it from 20 to 0.
        level.m_7731_(new BlockPos(0, 70, 0), Blocks.STONE.m_49966_(), 3);
        game.tick(40);
        assertEquals(20, player.m_21223_());
        level.m_7471_(new BlockPos(0, 70, 0), false);
        game.tick(3);
        assertEquals(0, player.m_21223_());
    }

    @Test
    void v2SunlightRankFiveRainWaterAndRespawnGrace() {
        // Rank 5+ pay 10 blood per 10 ticks instead of dying.
        ServerPlayer player = vampire(5, 100);
        level.m_8615_(6000);
        // 50 ticks are five 10-tick charges: 100 - 5 × 10 = 50 blood, with health untouched.
        game.tick(50);
        assertEquals(20, player.m_21223_());
        assertEquals(50, data().blood());
        vampire(1, 500);
        // Health stays 20 for 20 ticks after m_8606_(0, 1000, true, false) and for 20 more under
        // water after m_8606_(1000, 0, false, false); one tick out of water is fatal.
        level.m_8606_(0, 1000, true, false);
        game.tick(20);
        level.m_8606_(1000, 0, false, false);
        player.setUnderWater(true);
        game.tick(20);
        assertEquals(20, player.m_21223_());
        player.setUnderWater(false);
        game.tick(1);
        assertEquals(0, player.m_21223_());
        // 100 ticks of grace after a respawn.
        ServerPlayer reborn = game.server.m_6846_().respawn(player, false);
        vampire(1, 500);
        // 90 ticks fall inside the 100-tick grace and 20 more pass its end.
        game.tick(90);
        assertEquals(20, reborn.m_21223_());
        game.tick(20);
        assertEquals(0, reborn.m_21223_());
    }

    @Test
    void v3NightVisionKeyIsHiddenAndCostsBlood() {
        ServerPlayer player = vampire(2, 500);
        key(GLFW.GLFW_KEY_N);
        // After the key the effect is present, with its m_19572_ flag false.
        assertFalse(player.m_21124_(MobEffects.f_19611_).m_19572_());
        game.tick(399);
        // 4 for upkeep, 2 for night vision
        assertEquals(494, data().blood());
        // A second press removes the effect entirely.
        key(GLFW.GLFW_KEY_N);
        assertNull(player.m_21124_(MobEffects.f_19611_));
    }

    @Test
    void v3RankAndBloodRefusalsSpeedAndBatForm() {
        ServerPlayer player = vampire(1, 500);
        // These refusals match requiredRank: N needs rank 2 and V rank 4; with the rank met but no
        // blood, the blood refusal comes and no effect is given.
        assertEquals(List.of("You need vampire level 2 for that."), key(GLFW.GLFW_KEY_N));
        vampire(3, 500);
        assertEquals(List.of("You need vampire level 4 for that."), key(GLFW.GLFW_KEY_V));
        vampire(2, 0);
        assertEquals(List.of("You have no blood left for that."), key(GLFW.GLFW_KEY_N));
        assertNull(player.m_21124_(MobEffects.f_19611_));
        vampire(6, 500);
        // At rank 6 the V key gives f_19596_ with an m_19564_ of 2.
        key(GLFW.GLFW_KEY_V);
        assertEquals(2, player.m_21124_(MobEffects.f_19596_).m_19564_());
        key(GLFW.GLFW_KEY_B);
        // B sets f_35935_ and m_20145_ and spawns one Bat; a second press clears both and the bat
        // is gone.
        assertTrue(player.m_150110_().f_35935_ && player.m_20145_());
        assertEquals(1, level.entities().stream().filter(e -> e instanceof Bat && !e.m_213877_()).count());
        key(GLFW.GLFW_KEY_B);
        assertFalse(player.m_150110_().f_35935_ || player.m_20145_());
        assertEquals(0, level.entities().stream().filter(e -> e instanceof Bat && !e.m_213877_()).count());
    }

    @Test
    void v4SneakUseOnAnimalDrinksItsBlood() {
        ServerPlayer player = vampire(1, 0);
        Wolf wolf = wolf();
        player.setShiftKeyDown(true);
        // Sneak-use moves 125 blood from the wolf's 500 to the vampire, leaving the wolf 375.
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertEquals(125, data().blood());
        assertEquals(375, EntityBlood.get(wolf).current());
        assertEquals(6, wolf.m_21223_());
    }

    @Test
    void v4FeedingRules() {
        ServerPlayer player = vampire(1, 550);
        Wolf wolf = wolf();
        // Without sneaking, the interaction does not feed.
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertEquals(550, data().blood());
        player.setShiftKeyDown(true);
        // 550 + 125 = 675 would pass the 600 cap, so blood stops at 600.
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        // Animals fill only to 80% of max: 600 of 750.
        assertEquals(600, data().blood());
        // 10 ticks between bites; a target drained to 0 blood dies.
        vampire(10, 0);
        // This bite comes within 10 ticks of the last one, so it yields nothing; after
        // game.tick(10) the next one counts.
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertEquals(0, data().blood());
        game.tick(10);
        // Draining 400 leaves so little that the next bite gives 50 and the wolf dies.
        EntityBlood.drain(wolf, 400);
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertEquals(50, data().blood());
        assertEquals(0, wolf.m_21223_());
    }

    @Test
    void v5TargetBloodQuery() {
        vampire(1, 500);
        Wolf wolf = wolf();
        EntityBlood.drain(wolf, 100);
        // With the client aimed at the wolf through f_91076_, 5 ticks bring the snapshot: the
        // wolf's id, 400 blood, 500 maximum.
        game.minecraft.f_91076_ = wolf;
        game.tick(5);
        assertEquals(new ClientTargetBloodState.Snapshot(wolf.m_19879_(), 400, 500), ClientTargetBloodState.current());
        // Beyond 8 blocks the server sends no answer, so the client keeps the last one.
        wolf.m_6034_(9, 0, 0);
        EntityBlood.drain(wolf, 100);
        game.tick(5);
        assertEquals(400, ClientTargetBloodState.current().currentBlood());
    }

    @Test
    void reflectiveCallWithNoListedNameCallsNothing() {
        AtomicInteger counter = new AtomicInteger(5);
        // AtomicInteger has no method named onUpdateAbilities, so invoke finds none, returns null
        // and leaves the counter at 5.
        assertNull(ReflectiveMinecraftAccess.invoke(counter, new String[]{"onUpdateAbilities"}, new Class<?>[0]));
        assertEquals(5, counter.get());
    }

    @Test
    void v6VampiresCannotEat() {
        Item bread = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "bread"));
        ServerPlayer player = game.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(bread, 2));
        player.m_36324_().m_38705_(10);
        // As a human, 32 ticks of holding use eat one bread: food goes from 10 to 15.
        ItemUse.holdUse(player, InteractionHand.MAIN_HAND, 32);
        assertEquals(15, player.m_36324_().m_38702_());
        vampire(1, 0);
        // One tick after turning vampire, useItem with bread leaves m_6117_ false.
        game.tick(1);
        ItemUse.useItem(player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
    }

    @Test
    void v7KnockbackResistanceFromRank3() {
        ServerPlayer player = vampire(2, 500);
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.m_6034_(1, 0, 0);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 1);
        // At rank 2 the hit gives -0.4 on x; at rank 3 it gives -0.004, one hundredth as much.
        assertEquals(-0.4, player.m_20184_().f_82479_, 1e-6);
        vampire(3, 500);
        player.m_20334_(0, 0, 0);
        // Clearing invulnerableTime lets the second hit land right after the first.
        player.invulnerableTime = 0;
        player.m_6469_(player.m_269291_().m_269333_(zombie), 1);
        assertEquals(-0.004, player.m_20184_().f_82479_, 1e-6);
    }

    @Test
    void v8FatalHitLeavesOneHealth() {
        ServerPlayer player = vampire(1, 500);
        // 50 generic damage would kill a player with 20 health; the vampire keeps 1.
        player.m_6469_(player.m_269291_().generic(), 50);
        assertEquals(1, player.m_21223_());
    }

    @Test
    void v8ImmortalityExceptions() {
        ServerPlayer player = vampire(1, 500);
        ServerPlayer rival = new ServerPlayer(game.server, level, "Rival");
        player.m_21153_(1);
        // A human rival's hit at 1 health does not kill.
        rival.attack(player);
        assertEquals(1, player.m_21223_());
        // The infinity sword is held off even from a werewolf: the vampire is left at 1 health.
        ResourceLocation swordId = new ResourceLocation("avaritia", "infinity_sword");
        // A plain Item is registered under the infinity_sword id when absent, so the id always
        // resolves here.
        if (!ForgeRegistries.ITEMS.containsKey(swordId)) ForgeRegistries.ITEMS.register(swordId, new Item(new Item.Properties()));
        SupernaturalCapability.get(rival).ifPresent(data -> data.setWerewolfLevel(1));
        rival.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(swordId)));
        player.m_21153_(20);
        assertFalse(rival.attack(player));
        assertEquals(1, player.m_21223_());
        // Another supernatural's bare hand may kill, and so may the void.
        rival.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // invulnerableTime is cleared so the bare-hand hit is not cancelled by the one just
        // before.
        player.invulnerableTime = 0;
        rival.attack(player);
        assertEquals(0, player.m_21223_());
        ServerPlayer reborn = game.server.m_6846_().respawn(player, false);
        // outOfWorld damage is not held off, even on a player who has just respawned.
        reborn.m_6469_(reborn.m_269291_().outOfWorld(), 50);
        assertEquals(0, reborn.m_21223_());
    }

    @Test
    void humanPotionsSurviveButVampireEffectsEndOnTurningHuman() {
        ServerPlayer player = game.player();
        // Effects of 600 ticks on a human last through 20 ticks of play.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0));
        game.tick(20);
        assertTrue(player.m_21023_(MobEffects.f_19596_) && player.m_21023_(MobEffects.f_19611_));
        // Night vision is removed first, so any present later must come from the N key.
        player.m_21195_(MobEffects.f_19611_);
        vampire(2, 500);
        key(GLFW.GLFW_KEY_N);
        vampire(0, 0);
        // One tick after turning human, the key's f_19611_ is gone while the potion's f_19596_
        // stays.
        game.tick(1);
        assertFalse(player.m_21023_(MobEffects.f_19611_));
        assertTrue(player.m_21023_(MobEffects.f_19596_));
    }
}
