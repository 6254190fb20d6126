/*
 * Plays the vampire line through a running game: every rank-up from level 2 to 9, plus the rules
 * around feeding, the beacon trial, sunlight deaths, fatal falls, bare-handed stone, bat flight,
 * the bat swarm, the zombie truce, armor, goblets, the vampire villager and the coffin. Each test
 * gets a new game from boot, sets rank and blood through chat commands, acts through the small
 * helpers and asserts on chat replies, capability data and world state. Progress counters are
 * written straight into the player's persisted NBT one step short of a goal, so one more event
 * crosses it.
 */
package dev.garmetix.vampire;

import static dev.garmetix.item.GarmetixContent.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.client.swarm.ClientSwarmState;
import dev.garmetix.coffin.CoffinContent;
import dev.garmetix.vampire.swarm.BatSwarmEvents;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUse;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class VampireProgressionJobsTest {
    /**
     * at is the block that dig() measures and that the stone tests break; foot is the coffin block
     * that coffin() clicks, and after opening, (0, 0, 2) is expected to hold OPEN_COFFIN.
     */
    final BlockPos at = new BlockPos(1, 0, 0), foot = new BlockPos(0, 0, 1);
    Launcher game;
    /**
     * The helpers act on whatever player is stored here, so a test that respawns must store the
     * returned player, since respawn hands back a new object.
     */
    ServerPlayer p;
    ServerLevel level;

    @BeforeEach
    void boot() {
        // A new game for every test keeps counters, entities and blood from leaking between tests.
        // The empty hand matters to the tests that count bare-handed stone, and the final
        // newMessages call throws away startup chat so each test's first assertion sees only its
        // own replies.
        game = Launcher.start(true);
        p = game.player();
        level = p.m_284548_();
        level.m_8615_(18000);
        hold(p, null);
        game.tick(1);
        game.newMessages();
    }

    /**
     * resolve().get() throws when the capability is absent, so a missing capability fails the test
     * at this call.
     */
    ISupernaturalData data(ServerPlayer player) { return SupernaturalCapability.get(player).resolve().get(); }
    int rank() { return data(p).vampireLevel(); }
    /**
     * Rank is set before blood because blood is clamped to the current level's maximum (1250 at
     * rank 3 in the start tests), so setting blood first could cut it to the old cap; the final
     * newMessages drains both command replies.
     */
    void vampire(int rank, int blood) { game.command("/garmetix vampirism set " + rank); blood(blood); game.newMessages(); }
    /**
     * Unlike vampire(), this leaves the command's reply in the queue; tests that read messages
     * afterwards use last(), which keeps only the newest one.
     */
    void blood(int blood) { game.command("/garmetix vampirism blood set " + blood); }
    /**
     * Compared as 1 below rank 7 or with anything in hand, and as 1000 for a bare-handed rank-7
     * vampire.
     */
    float dig() { return p.getDigSpeed(STONE.m_49966_(), at); }
    /**
     * Bob logs in through m_6846_() on the same level so he can be bitten, given a goblet and hit;
     * his chat is read from bob.messages, not from game.newMessages().
     */
    ServerPlayer bob() { ServerPlayer bob = new ServerPlayer(game.server, level, "Bob"); game.server.m_6846_().login(bob); return bob; }
    /**
     * Writes an integer named "NightcurseAlpha" + key into the PlayerPersisted compound and stores
     * the compound back. Tests seed one short of a goal: 9 of 10 sunlight deaths or falls, 99 of
     * 100 stones, and 2,999,000 for bat flight, whose key counts milliblocks, so 2,999 of 3,000
     * blocks.
     */
    void counter(String key, int value) { CompoundTag kept = p.getPersistentData().m_128469_("PlayerPersisted"); kept.m_128405_("NightcurseAlpha" + key, value); p.getPersistentData().m_128365_("PlayerPersisted", kept); }
    /**
     * A null item puts f_41583_ in the main hand; any other item goes in as a new one-item stack.
     */
    void hold(ServerPlayer player, Item item) { player.m_21008_(MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item)); }
    void block(BlockPos pos, Block block) { level.m_7731_(pos, block.m_49966_(), 3); }
    <T extends Entity> T spawn(EntityType<T> type, double x, double z) { T e = type.m_20615_(level); e.m_6034_(x, 0, z); level.m_7967_(e); return e; }
    /**
     * Feeding is a sneaking interaction; shift is released afterwards so later plain interactOn
     * calls stay unsneaked, which the feeding test needs to show that a plain click takes no
     * blood.
     */
    void bite(Entity target) { p.setShiftKeyDown(true); p.interactOn(target, MAIN_HAND); p.setShiftKeyDown(false); }
    /**
     * The tick after the press lets the server act on the key before the test asserts.
     */
    void key(int key) { game.minecraft.pressKey(key); game.tick(1); }
    /**
     * invulnerableTime is zeroed so back-to-back falls each land instead of being absorbed by the
     * previous hit's immunity window.
     */
    void fall(float amount) { p.invulnerableTime = 0; p.m_6469_(DamageSources.INSTANCE.fall(), amount); }
    /**
     * The old effect is removed first so the new instance replaces it rather than merging with it;
     * the beacon argument fills MobEffectInstance's ambient flag.
     */
    void speed(boolean beacon) { p.m_21195_(f_19596_); p.m_7292_(new MobEffectInstance(f_19596_, 2000, 0, beacon, true)); }
    /**
     * Counts only summoned bats still in play: entities for which m_213877_() is false and whose
     * tags include SUMMON_TAG.
     */
    long bats() { return level.entities().stream().filter(e -> !e.m_213877_() && e.m_19880_().contains(BatSwarmEvents.SUMMON_TAG)).count(); }
    /**
     * Drains the queue and returns just its newest message, or null when nothing arrived, so
     * earlier messages in the batch are lost.
     */
    String last() { List<String> m = game.newMessages(); return m.isEmpty() ? null : m.get(m.size() - 1); }
    /**
     * Overload of the blood setter above: this one reads the blood EntityBlood holds for a mob or
     * a player.
     */
    int blood(Entity e) { return EntityBlood.get(e).current(); }
    /**
     * A sneaking click opens the coffin; a plain one tries to rest in it.
     */
    void coffin(boolean sneak) { p.setShiftKeyDown(sneak); level.useBlock(p, MAIN_HAND, foot); p.setShiftKeyDown(false); }

    /**
     * The coffin item is used on stone at foot.m_7495_(), and the hand is emptied afterwards so
     * later clicks on the coffin are not item uses.
     */
    void placeCoffin() {
        block(foot.m_7495_(), STONE);
        hold(p, CoffinContent.ITEM);
        level.useBlock(p, MAIN_HAND, foot.m_7495_());
        hold(p, null);
    }

    @Test
    void v9VillagerFeedingRanksOneToThree() {
        vampire(1, 100);
        Villager villager = spawn(VILLAGER, 2, 0);
        // A villager starts with 900 blood, as the feeding test shows, so draining 595 leaves 305.
        EntityBlood.drain(villager, 595);
        // One bite leaves the villager at exactly 180, and the rank-up is the only reply.
        bite(villager);
        assertEquals(List.of("You reached vampire level 2."), game.newMessages());
        assertEquals(180, blood(villager));
        // The awake villager gets a navigation target at x = 16 after the bite, while the sleeping
        // one in the feeding test gets none.
        assertEquals(16, villager.m_21573_().target().f_82479_, 1e-9);
        // Bites 10 ticks apart pass the feeding cooldown; the feeding test shows that 9 ticks are
        // not enough.
        game.tick(10);
        bite(villager);
        game.tick(10);
        bite(villager);
        assertEquals("You reached vampire level 3.", last());
        assertEquals(0, villager.m_21223_());
        // The player ends with 100 + 305 = 405, all of the villager's blood, and the villager's
        // m_21223_ is 0.
        assertEquals(405, data(p).blood());
    }

    @Test
    void v10BeaconTrialThenSunlightDeaths() {
        vampire(3, 1000);
        block(new BlockPos(12, 0, 0), BEACON);
        speed(true);
        // After 598 ticks the latest report is 25/30; the following tick completes the trial, so
        // the rank-up lands on the 599th tick after the speed effect.
        game.tick(598);
        assertEquals("Beacon trial: 25/30 seconds", last());
        game.tick(1);
        assertEquals(List.of("You reached vampire level 4."), game.newMessages());
        // With nine sunlight deaths stored and the 100-tick grace long past, the first exposure
        // after m_8615_(6000) counts the tenth death within one tick.
        counter("910SunlightDeaths", 9);
        level.m_8615_(6000);
        game.tick(1);
        assertEquals("You reached vampire level 5.", last());
    }

    @Test
    void v11FallsStoneMiningAndFlight() {
        vampire(5, 1000);
        // With nine fatal falls stored, a 100-damage fall at rank 5 is the tenth.
        counter("913FatalFalls", 9);
        fall(100);
        assertEquals(List.of("You reached vampire level 6."), game.newMessages());
        block(at, STONE);
        assertEquals(1, dig());
        counter("92BarehandStone", 99);
        // breakBlock goes through the player's own break, the only kind the stone counter accepts,
        // as the stone test shows.
        level.breakBlock(p, at);
        assertEquals("You reached vampire level 7.", last());
        assertEquals(1000, dig());
        // B switches to bat form, the only form in which flight counts; the counter is seeded one
        // block short of 3,000 after the toggle's tick.
        key(GLFW_KEY_B);
        counter("925BatFlightMilliBlocks", 2_999_000);
        game.tick(1);
        // A 5-block move in bat form within one tick adds 5,000 milliblocks and passes 3,000,000.
        p.m_6034_(0, 5, 0);
        game.tick(1);
        assertEquals("You reached vampire level 8.", last());
    }

    @Test
    void v12SwarmByKeyDefendsAndCountsKills() {
        vampire(8, 2000);
        // G summons the swarm, and four bats exist after the single tick that key() runs.
        key(GLFW_KEY_G);
        assertEquals(4, bats());
        // 24 kills are stored; the zombie turned on the player is killed with the swarm's help
        // within 200 ticks, which crosses the goal.
        counter("10SwarmAssistedKills", 24);
        Zombie zombie = spawn(ZOMBIE, 3, 0);
        zombie.m_7327_(p);
        game.tick(200);
        assertTrue(game.newMessages().contains("You reached vampire level 9."));
        // Blood ends at 1996, 4 below the 2000 start.
        assertEquals(1996, data(p).blood());
    }

    @Test
    void v13LevelNineTruceFromNineOnly() {
        vampire(9, 2000);
        Zombie zombie = spawn(ZOMBIE, 2, 0);
        // At rank 9 the zombie refuses both calls on the player: m_5448_ stays null and m_7327_
        // returns false.
        zombie.m_6710_(p);
        assertNull(zombie.m_5448_());
        assertFalse(zombie.m_7327_(p));
        // Dropping back to rank 8 lifts the truce on the same zombie, so the truce follows the
        // current rank rather than being set once.
        vampire(8, 2000);
        zombie.m_6710_(p);
        assertEquals(p, zombie.m_5448_());
        assertTrue(zombie.m_7327_(p));
    }

    @Test
    void v14ArmorSetHelpsVampiresHurtsHumans() {
        vampire(5, 1000);
        Item[] set = {VAMPIRE_BOOTS, VAMPIRE_LEGGINGS, VAMPIRE_CHESTPLATE, VAMPIRE_HELMET};
        // EquipmentSlot.values() from index 2 runs FEET, LEGS, CHEST, HEAD, matching the order of
        // set.
        for (int i = 0; i < 4; i++) p.setItemSlot(EquipmentSlot.values()[i + 2], new ItemStack(set[i]));
        game.tick(10);
        assertTrue(p.m_21023_(FIRE_RESISTANCE) && p.m_21023_(SATURATION));
        // With the full set on, a vampire's m_21233_ reads 24.
        assertEquals(24, p.m_21233_());
        // Turned human with the set still on, after 20 ticks m_21233_ is 20 and m_21223_ is 18.
        vampire(0, 0);
        game.tick(20);
        assertEquals(20, p.m_21233_());
        assertEquals(18, p.m_21223_());
    }

    @Test
    void v15GobletFillAndSirePlayer() {
        vampire(10, 3500);
        hold(p, GLASS_GOBLET);
        ItemUse.useItem(p, MAIN_HAND);
        assertEquals("You filled the goblet with 3500 blood.", last());
        assertEquals(0, data(p).blood());
        ServerPlayer bob = bob();
        // Bob takes the filled stack from p's hand, and p's hand is then emptied.
        bob.m_21008_(MAIN_HAND, p.m_21205_());
        hold(p, null);
        ItemUse.useItem(bob, MAIN_HAND);
        // A new human has more than 333 blood, so the drink is refused and Bob stays human.
        assertEquals("Your blood must be 333 or less to drink this.", bob.messages.get(bob.messages.size() - 1).getString());
        assertEquals(0, data(bob).vampireLevel());
        // Six bites 10 ticks apart drain him, and the siring test shows that six bites leave a
        // player at exactly 333.
        for (int i = 0; i < 6; i++) { bite(bob); game.tick(10); }
        ItemUse.useItem(bob, MAIN_HAND);
        assertEquals(1, data(bob).vampireLevel());
        assertEquals(750, data(bob).blood());
        assertTrue(bob.m_21205_().m_150930_(GLASS_GOBLET));
        assertEquals("You drank the blood and became a vampire.", bob.messages.get(bob.messages.size() - 1).getString());
    }

    @Test
    void v16VampireVillagerFollowsHuntsBreaksDoorsAndIsSpared() {
        vampire(10, 3500);
        VampireVillager vampire = GarmetixEntities.create(level);
        vampire.m_6034_(20, 0, 0);
        // setSire ties the villager to p before it is added; one tick later it stands at (2, 0,
        // 0), having moved from x = 20 toward its sire.
        vampire.setSire(p);
        level.m_7967_(vampire);
        game.tick(1);
        assertEquals(new BlockPos(2, 0, 0), vampire.m_20183_());
        Villager victim = spawn(VILLAGER, 3, 0);
        game.tick(1);
        assertEquals(victim, vampire.m_5448_());
        // Within one tick it targets the nearby villager and leaves it at 775, the same as one
        // player bite from 900.
        assertEquals(775, blood(victim));
        // With the victim moved away, the door at (2, 0, 2) must last 59 ticks; m_60795_ turns
        // true on the 60th.
        victim.m_6034_(10, 0, 0);
        BlockPos door = new BlockPos(2, 0, 2);
        block(door, OAK_DOOR);
        game.tick(59);
        assertFalse(level.m_8055_(door).m_60795_());
        game.tick(1);
        assertTrue(level.m_8055_(door).m_60795_());
        Zombie zombie = spawn(ZOMBIE, 3, 3);
        // Zombies keep the same truce with a vampire villager as with a rank-9 player.
        zombie.m_6710_(vampire);
        assertNull(zombie.m_5448_());
        assertFalse(zombie.m_7327_(vampire));
    }

    @Test
    void v17CoffinOpensAndSheltersByDay() {
        vampire(1, 500);
        game.tick(100);
        placeCoffin();
        // The sneaking click opens the coffin and turns (0, 0, 2) into OPEN_COFFIN.
        coffin(true);
        assertEquals("Coffin opened.", last());
        assertEquals(CoffinContent.OPEN_COFFIN, level.m_8055_(new BlockPos(0, 0, 2)).m_60734_());
        // From m_8615_(1000), a plain click makes m_5803_ true; 100 ticks later it is false again,
        // m_46468_ reads 13000 and m_21223_ is 20.
        level.m_8615_(1000);
        coffin(false);
        assertTrue(p.m_5803_());
        game.tick(100);
        assertFalse(p.m_5803_());
        assertEquals(13000, level.m_46468_());
        assertEquals(20, p.m_21223_());
    }

    @Test
    void zombieVillagersHaveNoBloodToFeedOn() {
        vampire(1, 0);
        // The ZombieVillager is built with the ZOMBIE type; a bite on it moves no blood either
        // way, so both stay at 0.
        ZombieVillager undead = new ZombieVillager(ZOMBIE, level);
        undead.m_6034_(2, 0, 0);
        level.m_7967_(undead);
        bite(undead);
        assertEquals(0, blood(undead));
        assertEquals(0, data(p).blood());
    }

    @Test
    void feedingNeedsSneakCooldownAndLandingOn180() {
        vampire(1, 0);
        Villager villager = spawn(VILLAGER, 2, 0);
        // A plain, unsneaked interaction takes nothing, and the villager keeps its full 900.
        p.interactOn(villager, MAIN_HAND);
        assertEquals(900, blood(villager));
        villager.startSleeping(new BlockPos(2, 0, 0));
        // Of three quick bites only the first lands, because the second comes at once and the
        // third only 9 ticks later: 900 - 125 = 775.
        bite(villager);
        bite(villager);
        game.tick(9);
        bite(villager);
        assertEquals(775, blood(villager));
        assertNull(villager.m_21573_().target());
        game.tick(1);
        // At tick 10 the cooldown has passed; draining 475 leaves 300, and the player is set to
        // 700.
        EntityBlood.drain(villager, 475);
        blood(700);
        // This bite takes only 50 (300 to 250) and rank stays 1; after another cooldown, the next
        // bite takes nothing even though 70 remain above the 180 floor.
        bite(villager);
        assertEquals(250, blood(villager));
        assertEquals(1, rank());
        game.tick(10);
        bite(villager);
        assertEquals(250, blood(villager));
    }

    @Test
    void beaconTrialNeedsBeaconSpeedOneInRangeAndRestarts() {
        vampire(3, 1000);
        BlockPos beacon = new BlockPos(0, 8, 12);
        // For 100 ticks there is beacon speed and a beacon at beacon.m_7494_(); then a second
        // beacon goes at beacon and the speed loses its ambient flag.
        block(beacon.m_7494_(), BEACON);
        speed(true);
        game.tick(100);
        block(beacon, BEACON);
        speed(false);
        game.tick(100);
        // No trial report arrives in those 200 ticks.
        assertNull(last());
        speed(true);
        // 300 ticks of beacon speed report 15/30 (15 seconds at 20 ticks a second), so counting
        // started fresh when the flag came back.
        game.tick(300);
        assertEquals("Beacon trial: 15/30 seconds", last());
        // Removing the beacon for 10 ticks restarts the trial: 590 ticks after it returns are not
        // enough, and 600 are.
        block(beacon, f_50016_);
        game.tick(10);
        block(beacon, BEACON);
        game.tick(590);
        assertEquals(3, rank());
        game.tick(10);
        assertEquals(4, rank());
    }

    @Test
    void sunlightDeathsCountOncePerLifeAfterGrace() {
        vampire(4, 1000);
        // The first 100 ticks use up the grace period.
        game.tick(100);
        level.m_8615_(6000);
        // Three ticks of exposure count only once in this life.
        game.tick(3);
        assertEquals(List.of("Sunlight deaths: 1/10"), game.newMessages());
        // After the respawn another 100-tick grace runs before the second death counts: nothing at
        // 99 ticks, 2/10 at 100.
        p = game.server.m_6846_().respawn(p, false);
        game.tick(99);
        assertNull(last());
        game.tick(1);
        assertEquals("Sunlight deaths: 2/10", last());
    }

    @Test
    void fallsCountOnlyWhenFatalAtRankFive() {
        vampire(4, 1000);
        // This 100-damage fall at rank 4 is not counted, as the later 1/10 shows.
        fall(100);
        vampire(5, 1000);
        p.m_21153_(20);
        // After m_21153_(20), a 5-damage fall is not counted and a 50-damage one counts as a fatal
        // fall survived.
        fall(5);
        assertNull(last());
        fall(50);
        assertEquals("Fatal falls survived: 1/10", last());
    }

    @Test
    void stoneCountsOnlyBareHandedStoneMinedByTheClick() {
        vampire(6, 1000);
        block(at, STONE);
        // Three breaks that must not count: stone with a goblet in hand, dirt, and stone whose
        // BreakEvent is posted on the bus without breakBlock.
        hold(p, GLASS_GOBLET);
        level.breakBlock(p, at);
        hold(p, null);
        block(at, DIRT);
        level.breakBlock(p, at);
        block(at.m_7494_(), STONE);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, at.m_7494_(), STONE.m_49966_(), p));
        assertNull(last());
        block(at, STONE);
        level.breakBlock(p, at);
        assertEquals("Stone broken bare-handed: 1/100", last());
        vampire(7, 1000);
        // At rank 7 the dig bonus still needs an empty hand; holding a goblet, dig() stays 1.
        hold(p, GLASS_GOBLET);
        assertEquals(1, dig());
    }

    @Test
    void flightCountsOnlyInBatFormAndSkipsTeleports() {
        vampire(7, 1000);
        // Climbing 150 blocks in 5-block steps outside bat form adds nothing.
        for (int y = 1; y <= 30; y++) { p.m_6034_(0, y * 5, 0); game.tick(1); }
        key(GLFW_KEY_B);
        game.tick(1);
        // The jump to y = 500 in bat form counts as a teleport and is skipped; only the next 20
        // steps of 5 blocks count, giving 100 and a single report.
        p.m_6034_(0, 500, 0);
        game.tick(1);
        for (int y = 1; y <= 20; y++) { p.m_6034_(0, 500 + y * 5, 0); game.tick(1); }
        assertEquals(List.of("Bat flight: 100/3000 blocks"), game.newMessages());
    }

    @Test
    void swarmRefusalsCooldownAndStop() {
        vampire(7, 1000);
        key(GLFW_KEY_G);
        // At rank 7 G is refused for level; at rank 8 with 0 blood it gets two refusal lines.
        assertEquals("You need vampire level 8 for that.", last());
        vampire(8, 0);
        key(GLFW_KEY_G);
        assertEquals(List.of("The swarm needs vampire level 8 and blood.", "You have no blood left for that."), game.newMessages());
        blood(1000);
        game.tick(10);
        key(GLFW_KEY_G);
        // The second press, one tick after summoning, changes nothing and four bats remain on the
        // client; after 10 more ticks a press dismisses the swarm on both client and server.
        key(GLFW_KEY_G);
        assertEquals(4, ClientSwarmState.count());
        game.tick(10);
        key(GLFW_KEY_G);
        assertEquals(0, ClientSwarmState.count());
        assertEquals(0, bats());
    }

    @Test
    void swarmDefendsAgainstPlayersOnlyWherePvpIsAllowed() {
        vampire(8, 1000);
        key(GLFW_KEY_G);
        ServerPlayer bob = bob();
        // With pvp off, Bob's hit leaves Bob at 20 after 40 ticks; with pvp on, the swarm hurts
        // him.
        game.server.pvp = false;
        p.m_6469_(DamageSources.INSTANCE.playerAttack(bob), 1);
        game.tick(40);
        assertEquals(20, bob.m_21223_());
        game.server.pvp = true;
        // invulnerableTime is reset so the second hit lands.
        p.invulnerableTime = 0;
        p.m_6469_(DamageSources.INSTANCE.playerAttack(bob), 1);
        game.tick(40);
        assertTrue(bob.m_21223_() < 20);
    }

    @Test
    void gobletRefusals() {
        vampire(9, 2500);
        hold(p, GLASS_GOBLET);
        ItemUse.useItem(p, MAIN_HAND);
        assertEquals("Only a level 10 vampire can fill a goblet.", last());
        // 3499 is one short of the 3500 cost.
        vampire(10, 3499);
        ItemUse.useItem(p, MAIN_HAND);
        assertEquals("Filling a goblet takes 3500 blood.", last());
        blood(3500);
        ItemUse.useItem(p, MAIN_HAND);
        // The first use fills the goblet; using the filled goblet as a vampire is then refused.
        ItemUse.useItem(p, MAIN_HAND);
        assertEquals("You are already a vampire.", last());
    }

    @Test
    void siringASleepingVillagerAndDrainingPlayersToOneBar() {
        vampire(10, 0);
        Villager villager = spawn(VILLAGER, 2, 0);
        EntityBlood.drain(villager, 595);
        bite(villager);
        hold(p, GLASS_GOBLET);
        blood(3500);
        ItemUse.useItem(p, MAIN_HAND);
        game.tick(20);
        // The awake villager is refused; once it sleeps it rises as a VampireVillager: m_213877_()
        // is true for the old entity, the empty goblet is back in hand, and the new entity's
        // sireUuid is p's m_20148_().
        p.interactOn(villager, MAIN_HAND);
        assertEquals("The villager must be asleep.", last());
        villager.startSleeping(new BlockPos(2, 0, 0));
        p.interactOn(villager, MAIN_HAND);
        assertEquals("The villager rises as a vampire.", last());
        assertTrue(villager.m_213877_() && p.m_21205_().m_150930_(GLASS_GOBLET));
        assertEquals(p.m_20148_(), ((VampireVillager) level.entities().stream().filter(e -> e instanceof VampireVillager).findFirst().get()).sireUuid());
        ServerPlayer bob = bob();
        // Six bites drain a player only down to 333.
        for (int i = 0; i < 6; i++) { bite(bob); game.tick(10); }
        assertEquals(333, blood(bob));
    }

    @Test
    void coffinRefusals() {
        placeCoffin();
        // A plain click on an unopened coffin is refused; once opened it is refused to a human,
        // and a rank-1 vampire is refused at the m_8615_(18000) that boot set.
        coffin(false);
        assertEquals("Shift-right-click the coffin to open it first.", last());
        coffin(true);
        coffin(false);
        assertEquals("Only vampires and hybrids can rest in this coffin.", last());
        vampire(1, 500);
        coffin(false);
        assertEquals("Vampires and hybrids can rest in a coffin during the day.", last());
        block(at, RED_BED);
        // m_6402_ sets up the bed; using the bed as a vampire is refused.
        RED_BED.m_6402_(level, at, RED_BED.m_49966_(), p, ItemStack.f_41583_);
        level.useBlock(p, MAIN_HAND, at);
        assertEquals("Vampires and hybrids must sleep in a coffin.", last());
    }
}
