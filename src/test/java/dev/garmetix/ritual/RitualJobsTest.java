/*
 * Drives the cauldron rituals, Dracula, ancient blood and the journal through a booted Launcher.
 * Cauldron tests build a basin with cauldron(), feed it item entities with drop(), and read the
 * chat replies to one right-click through use(). The other helpers scan level.entities() for
 * Dracula and refund stacks, count journals in the inventory, and run a 3x3 grid through
 * RecipeManager.craft. start boots a fresh game for each test and keeps its server level, and the
 * Nether case builds a second level of its own.
 */
package dev.garmetix.ritual;

import static org.junit.jupiter.api.Assertions.*;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.dracula.Dracula;
import dev.garmetix.dracula.DraculaContent;
import dev.garmetix.item.GarmetixContent;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUse;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class RitualJobsTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    /**
     * Nine offerings, 4 chorus fruit, 2 shulker shells and one each of the rest, matching the {4,
     * 2, 1, 1, 1} counts that RitualRulesTest calls FULL.
     */
    private static final String[] DRACULA = {"popped_chorus_fruit", "popped_chorus_fruit", "popped_chorus_fruit", "popped_chorus_fruit",
            "shulker_shell", "shulker_shell", "silence_armor_trim_smithing_template", "dragon_breath", "wither_skeleton_skull"};
    private Launcher game;
    private ServerLevel level;

    @BeforeEach
    void start() {
        game = Launcher.start(true);
        level = game.server.m_129783_();
        game.player().m_6034_(2.5, 64, 2.5);
    }

    /**
     * Bare ids get the minecraft namespace; an id that already contains a colon is used as it is.
     */
    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id)); }

    /** A stone floor, the heat block under the cauldron at pos, and the cauldron filled by a right-click with a water bucket. */
    private void cauldron(ServerLevel level, BlockPos pos, Block heat) {
        // x and z both run from -6 to 6, so the stone floor is 13 by 13.
        for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) level.m_7731_(pos.m_7918_(x, -1, z), Blocks.STONE.m_49966_(), 3);
        level.m_7731_(pos.m_7495_(), heat.m_49966_(), 3);
        level.m_7731_(pos, OldRitesContent.CAULDRON.m_49966_(), 3);
        ServerPlayer player = game.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("water_bucket")));
        // The water goes in through a real block use; the empty bucket left in hand shows the
        // cauldron took it, and the hand is then set to ItemStack.f_41583_ before any later click.
        level.useBlock(player, InteractionHand.MAIN_HAND, pos);
        assertTrue(player.m_21205_().m_150930_(item("bucket")));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    /** Drops the stacks into the basin and lets one tick pass; returns the item entities (what was not taken stays). */
    private List<ItemEntity> drop(ServerLevel level, ItemStack... stacks) {
        List<ItemEntity> entities = new java.util.ArrayList<>();
        for (ItemStack stack : stacks) {
            // Each stack spawns at AT plus 0.5 on every axis.
            ItemEntity entity = new ItemEntity(level, AT.m_123341_() + .5, AT.m_123342_() + .5, AT.m_123343_() + .5, stack);
            level.m_7967_(entity);
            entities.add(entity);
        }
        // The field level advances through game.tick; any other level, such as the Nether built in
        // one test, advances through its own tickEntities call.
        if (level == this.level) game.tick(1); else level.tickEntities();
        return entities;
    }

    private void offerDracula(ServerLevel level) {
        for (String id : DRACULA) drop(level, new ItemStack(item(id)));
    }

    private String use(ServerLevel level) {
        // Draining messages first keeps replies from earlier steps out of the result; when a click
        // brings several replies they are joined with |.
        game.newMessages();
        level.useBlock(game.player(), InteractionHand.MAIN_HAND, AT);
        return String.join("|", game.newMessages());
    }

    private boolean refunded(String id, int count) {
        // Needs one live item entity holding exactly count of the item, so a refund split over two
        // stacks would not match.
        return level.entities().stream().anyMatch(e -> e instanceof ItemEntity item && !e.m_213877_()
                && item.m_32055_().m_150930_(item(id)) && item.m_32055_().m_41613_() == count);
    }

    private void clearItems() { level.entities().forEach(e -> { if (e instanceof ItemEntity) e.m_146870_(); }); }

    private List<Dracula> draculas() { return level.entities().stream().filter(e -> e instanceof Dracula && !e.m_213877_()).map(e -> (Dracula) e).toList(); }

    private ISupernaturalData data() { return SupernaturalCapability.get(game.player()).resolve().orElseThrow(); }

    private int journals(ServerPlayer player) {
        int count = 0;
        // Counts slots that hold a journal, not items, so a stack of two journals counts once.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) count += player.m_150109_().m_8020_(slot).m_150930_(OldRitesContent.JOURNAL) ? 1 : 0;
        return count;
    }

    private ItemStack craft(ItemStack... stacks) {
        // Stacks fill the grid's slots in argument order from slot 0.
        CraftingContainer grid = new CraftingContainer(3, 3);
        for (int i = 0; i < stacks.length; i++) grid.m_6836_(i, stacks[i]);
        return RecipeManager.craft(grid, level);
    }

    private static ItemStack journal(int mask) {
        ItemStack stack = JournalProgress.empty();
        // Writes mask under JournalProgress.KEY on a fresh journal; bit i is the page from
        // page(i), as journal(1) plus page(2) binding to 5 shows.
        stack.m_41784_().m_128405_(JournalProgress.KEY, mask);
        return stack;
    }

    private static ItemStack page(int index) { return new ItemStack(OldRitesContent.FRAGMENTS[index]); }

    @Test
    void r1CauldronWithDraculaOfferingsAtNightOverHeatSummonsDracula() {
        // With magma as heat, 200 ticks bring no Dracula and 40 more bring exactly one, so the
        // summoning lands between ticks 200 and 240.
        cauldron(level, AT, Blocks.MAGMA_BLOCK);
        level.m_8615_(18000);
        offerDracula(level);
        game.tick(200);
        assertTrue(draculas().isEmpty());
        game.tick(40);
        assertEquals(1, draculas().size());
        assertTrue(game.newMessages().contains("Dracula answers the ritual."));
        // The summoning uses up the cauldron's water.
        assertEquals("The cauldron is dry. Fill it with water first.", use(level));
    }

    @Test
    void r2DraculaTradesAGlassGobletForAncientBloodAndDeparts() {
        ServerPlayer player = game.player();
        Dracula dracula = new Dracula(DraculaContent.DRACULA, level);
        dracula.m_6034_(3, 64, 3);
        level.m_7967_(dracula);
        // Without a goblet in hand, Dracula only asks for one.
        player.interactOn(dracula, InteractionHand.MAIN_HAND);
        assertEquals(List.of("Dracula: Bring me a glass goblet, mortal."), game.newMessages());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GarmetixContent.GLASS_GOBLET, 2));
        player.interactOn(dracula, InteractionHand.MAIN_HAND);
        // Two uses while holding two goblets trade once: one goblet stays in hand and the ancient
        // blood goblet goes to inventory slot 1.
        player.interactOn(dracula, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "one of the two goblets taken");
        assertTrue(player.m_150109_().m_8020_(1).m_150930_(GarmetixContent.BLOOD_GOBLET));
        assertTrue(AncientBlood.isAncient(player.m_150109_().m_8020_(1).m_41783_()));
        assertEquals(List.of("Dracula: Drink, and be reborn. Farewell."), game.newMessages());
        // Dracula leaves exactly 80 ticks after the trade: still there at 79, gone at 80.
        game.tick(79);
        assertFalse(dracula.m_213877_());
        game.tick(1);
        assertTrue(dracula.m_213877_());
    }

    @Test
    void r3HumanDrinkingAncientBloodBecomesVampireAndWerewolfIsRefused() {
        ServerPlayer player = game.player();
        level.m_8615_(18000);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("iron_ingot"), 7));
        player.m_21008_(InteractionHand.OFF_HAND, AncientBlood.fillChalice());
        // 31 ticks of holding use leave the player human; at 32 the drink finishes at vampire
        // level 1 and an empty glass goblet goes back to the off hand.
        ItemUse.holdUse(player, InteractionHand.OFF_HAND, 31);
        assertFalse(data().isVampire(), "the drink takes 32 ticks");
        ItemUse.holdUse(player, InteractionHand.OFF_HAND, 32);
        assertEquals(1, data().vampireLevel());
        assertTrue(player.m_21206_().m_150930_(GarmetixContent.GLASS_GOBLET));
        assertEquals(7, player.m_21205_().m_41613_(), "the main hand keeps its ingots");
        assertTrue(game.newMessages().contains("Dracula's blood fills your veins. You are a vampire now."));
        assertTrue(game.minecraft.f_91073_.sounds.contains(DraculaContent.HEARTBEAT), "the transformation reaches the client");

        // A werewolf is refused, and the chalice in hand keeps its ancient blood.
        game.command("/garmetix vampirism set 0");
        game.command("/garmetix werewolf set 1");
        player.m_21008_(InteractionHand.MAIN_HAND, AncientBlood.fillChalice());
        game.newMessages();
        ItemUse.holdUse(player, InteractionHand.MAIN_HAND, 32);
        assertFalse(data().isVampire());
        assertTrue(AncientBlood.isAncient(player.m_21205_().m_41783_()));
        assertEquals(List.of("Only a human can drink Dracula's blood."), game.newMessages());
    }

    @Test
    void r4StarterJournalVillagePagesAndBinding() {
        ServerPlayer player = game.player();
        assertEquals(1, journals(player));
        // A fresh player starts with exactly one journal, in slot 0, with no leaves bound.
        assertEquals(0, JournalProgress.mask(player.m_150109_().m_8020_(0)));
        // A second journal with mask 0b10100 (20) in slot 3 must come through a relog unchanged.
        player.m_150109_().m_6836_(3, journal(0b10100));
        player = game.relog();
        assertEquals(2, journals(player), "both journals are kept and no second starter journal is given");
        assertEquals(0b10100, JournalProgress.mask(player.m_150109_().m_8020_(3)));
        // After respawn(player, false) and a relog no journal is left, so neither is kept and no
        // starter is handed out again.
        game.server.m_6846_().respawn(player, false);
        assertEquals(0, journals(game.relog()));

        // The weaponsmith chest rolls exactly one loose leaf, a JournalItem whose fragment is 0 or
        // more, while the dungeon chest rolls nothing.
        List<ItemStack> village = LootTable.load(new ResourceLocation("minecraft:chests/village/village_weaponsmith")).getRandomItems(RandomSource.m_216327_());
        assertEquals(1, village.size());
        assertTrue(village.get(0).m_41720_() instanceof JournalItem leaf && leaf.fragment >= 0);
        assertTrue(LootTable.load(new ResourceLocation("minecraft:chests/simple_dungeon")).getRandomItems(RandomSource.m_216327_()).isEmpty());

        // Leather, string and black dye bind an empty journal; journal(0) with all five pages
        // binds to 31.
        ItemStack made = craft(new ItemStack(item("leather")), new ItemStack(item("string")), new ItemStack(item("black_dye")));
        assertTrue(made.m_150930_(OldRitesContent.JOURNAL));
        assertEquals(0, JournalProgress.mask(made));
        assertEquals(31, JournalProgress.mask(craft(journal(0), page(0), page(1), page(2), page(3), page(4))));
        assertTrue(craft(journal(0), page(2), page(2)).m_41619_(), "a repeated page is refused");
    }

    @Test
    void bindingRejections() {
        ItemStack leather = new ItemStack(item("leather")), string = new ItemStack(item("string")), dye = new ItemStack(item("black_dye"));
        // journal(1) holds bit 0 and page(2) adds bit 2: 1 + 4 = 5.
        assertEquals(5, JournalProgress.mask(craft(journal(1), page(2))));
        assertTrue(craft(journal(1), page(0)).m_41619_(), "a page the journal has");
        // The untagged journal reads as mask 31, so every page already counts as bound.
        assertTrue(craft(new ItemStack(OldRitesContent.JOURNAL), page(0)).m_41619_(), "a journal without the pages tag counts as complete");
        assertTrue(craft(journal(0), journal(0), page(0)).m_41619_(), "two journals");
        assertTrue(craft(journal(0), page(0), leather).m_41619_(), "materials beside a journal");
        assertTrue(craft(leather, string, dye, page(0)).m_41619_(), "a new journal is bound empty or complete");
        assertTrue(craft(leather, string, dye, new ItemStack(item("iron_ingot"))).m_41619_(), "a foreign item");
    }

    @Test
    void offeringsTakeOnlyWhatARitualStillNeedsAndRefund() {
        cauldron(level, AT, Blocks.FIRE);
        // Of 16 chorus fruit the cauldron takes only the 4 its ritual still needs, and 12 stay on
        // the ground.
        ItemEntity chorus = drop(level, new ItemStack(item("popped_chorus_fruit"), 16)).get(0);
        assertEquals(12, chorus.m_32055_().m_41613_());
        ItemEntity iron = drop(level, new ItemStack(item("iron_ingot"))).get(0);
        assertFalse(iron.m_213877_(), "an item no ritual uses stays");
        ItemEntity blaze = drop(level, new ItemStack(item("blaze_rod"))).get(0);
        assertFalse(blaze.m_213877_(), "an item no ritual left open uses stays");
        // Only the 4 chorus fruit went in, so the cauldron reports 4 offerings.
        assertEquals("The cauldron holds 4 offerings.", use(level));

        clearItems();
        // Using while sneaking gives the 4 fruit back as one stack and empties the basin.
        game.player().setShiftKeyDown(true);
        assertEquals("The cauldron gives back your offerings.", use(level));
        game.player().setShiftKeyDown(false);
        assertTrue(refunded("popped_chorus_fruit", 4));
        assertEquals("The cauldron holds water but no offerings.", use(level));

        // Two shells go in and the loose items are cleared, so the shells found after m_7471_ at
        // AT come from the cauldron.
        drop(level, new ItemStack(item("shulker_shell"), 2));
        clearItems();
        level.m_7471_(AT, false);
        assertTrue(refunded("shulker_shell", 2), "breaking the cauldron refunds");
    }

    @Test
    void conditionsHeatNightSkyOverworld() {
        level.m_8615_(18000);
        // Stone under the cauldron is no heat, so even at m_8615_(18000) a chorus fruit is not
        // taken.
        cauldron(level, AT, Blocks.STONE);
        assertFalse(drop(level, new ItemStack(item("popped_chorus_fruit"))).get(0).m_213877_(), "unheated: heat rituals take nothing");
        clearItems();

        level.m_7731_(AT.m_7495_(), Blocks.CAMPFIRE.m_49966_(), 3);
        // A lit campfire with m_8615_(6000) fails the night check, and the offerings stay in the
        // basin for the checks that follow.
        level.m_8615_(6000);
        offerDracula(level);
        assertEquals("Dracula's Summoning can only be done at night.", use(level));
        // With f_61443_ set false the campfire no longer counts as heat, and 300 ticks bring no
        // Dracula.
        level.m_7731_(AT.m_7495_(), Blocks.CAMPFIRE.m_49966_().m_61124_(BlockStateProperties.f_61443_, false), 3);
        level.m_8615_(18000);
        assertEquals("Dracula's Summoning needs a heat source under the cauldron.", use(level));
        game.tick(300);
        assertTrue(draculas().isEmpty());
        level.m_7731_(AT.m_7495_(), Blocks.CAMPFIRE.m_49966_(), 3);
        // A stone block three above the cauldron fails the sky check even with heat and night
        // restored.
        level.m_7731_(AT.m_7918_(0, 3, 0), Blocks.STONE.m_49966_(), 3);
        assertEquals("Dracula's Summoning needs open sky above the cauldron.", use(level));
        game.tick(300);
        assertTrue(draculas().isEmpty());

        // A separate Nether level gets the same cauldron over lava and the full offering, and the
        // rite is refused for its dimension.
        ServerLevel nether = new ServerLevel(game.server, Level.f_46429_);
        cauldron(nether, AT, Blocks.LAVA);
        offerDracula(nether);
        assertEquals("Dracula's Summoning can only be done in the Overworld.", use(nether));
    }

    @Test
    void draculasLegacyNeedsAnExactLevelNineVampireNearby() {
        level.m_8615_(18000);
        cauldron(level, AT, Blocks.STONE);
        // A chalice of ancient blood and a wither rose make the Legacy offering, and a level 8
        // vampire is refused.
        drop(level, AncientBlood.fillChalice(), new ItemStack(item("wither_rose")));
        game.command("/garmetix vampirism set 8");
        assertEquals("Dracula's Legacy needs a level 9 vampire nearby.", use(level));
        game.tick(200);
        game.command("/garmetix vampirism set 9");
        // Once the level is 9, 121 ticks are enough for the rite to raise it to 10.
        game.tick(121);
        assertEquals(10, data().vampireLevel());
        assertTrue(game.newMessages().contains("You claim Dracula's legacy: vampire level 10."));
    }
}
