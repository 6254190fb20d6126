/*
 * Drives a launched client and server through key presses, chat commands and render calls. It
 * checks key-triggered abilities, which skill-tree screen opens, HUD drawing, renderer bindings
 * and the player's form models. boot gives each test a fresh game. run and press each end with a
 * tick, so state changes are applied before assertions. boot and run drain chat messages, so a
 * later message check sees only what came after.
 */
package dev.garmetix.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.garmetix.client.render.MinotaurRenderer;
import dev.garmetix.client.render.VampireBatRenderer;
import dev.garmetix.client.skill.HunterSkillTreeScreen;
import dev.garmetix.client.skill.HybridSkillTreeScreen;
import dev.garmetix.client.skill.VampireSkillTreeScreen;
import dev.garmetix.client.skill.WerewolfSkillTreeScreen;
import dev.garmetix.dracula.DraculaContent;
import dev.garmetix.dracula.DraculaRenderer;
import dev.garmetix.hunter.HunterBranch;
import dev.garmetix.item.GarmetixContent;
import dev.garmetix.lycan.MinotaurContent;
import dev.garmetix.lycan.MoonHowl;
import dev.garmetix.lycan.WolfFormEvents;
import dev.garmetix.ritual.AncientBlood;
import dev.garmetix.ritual.OldRitesContent;
import dev.garmetix.vampire.GarmetixEntities;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUse;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

class ClientJobsTest {
    /**
     * Exact colour of one filled drop's body fill. fills counts only this colour, so empty drops
     * add nothing.
     */
    private static final int FULL_DROP = 0xFFD41429;
    private static final String VAMPIRE_EYES = "textures/entity/player/vampire_eyes.png";
    private Launcher game;

    @BeforeEach
    void boot() {
        // Starts the game and ticks once. Startup chat is drained, so each test's message checks
        // start from an empty list.
        game = Launcher.start(true);
        game.tick(1);
        game.newMessages();
    }

    /**
     * All commands are sent before the single tick. Their chat output is then discarded.
     */
    private void run(String... commands) {
        for (String command : commands) game.command(command);
        game.tick(1);
        game.newMessages();
    }

    /**
     * Press and release come before one tick, so the key has been handled when the caller asserts.
     */
    private void press(int key) {
        game.minecraft.pressKey(key);
        game.minecraft.releaseKey(key);
        game.tick(1);
    }

    /**
     * Returns the class of the screen K opens, or null if none. Null is passed to m_91152_ before
     * returning, because K does nothing while a screen is open
     * (k2KeyWhileAScreenIsOpenOpensNothing).
     */
    private Class<?> treeFor(String... commands) {
        run(commands);
        press(GLFW.GLFW_KEY_K);
        Class<?> screen = game.minecraft.f_91080_ == null ? null : game.minecraft.f_91080_.getClass();
        game.minecraft.m_91152_(null);
        return screen;
    }

    private static long fills(GuiGraphics graphics, int color) {
        return graphics.fills.stream().filter(fill -> fill.color() == color).count();
    }

    @Test
    void k1NightVisionKeyAsksTheServer() {
        // Level 2 with 500 blood lets N add f_19611_. At level 1 the press is refused, and because
        // run drained chat, the list holds only that refusal.
        run("/garmetix vampirism set 2", "/garmetix vampirism blood set 500");
        press(GLFW.GLFW_KEY_N);
        assertTrue(game.player().m_21023_(MobEffects.f_19611_));

        run("/garmetix vampirism set 1");
        press(GLFW.GLFW_KEY_N);
        assertFalse(game.player().m_21023_(MobEffects.f_19611_));
        assertEquals(List.of("You need vampire level 2 for that."), game.newMessages());
    }

    @Test
    void k1HowlKeyStunsAndShiftHCallsThePack() {
        run("/garmetix werewolf set 7");
        // The zombie stands 3 blocks from the player along x.
        WolfFormEvents.toggle(game.player(), true);
        Zombie zombie = EntityType.ZOMBIE.m_20615_(game.player().m_9236_());
        zombie.m_6034_(game.player().m_20185_() + 3, game.player().m_20186_(), game.player().m_20189_());
        game.player().m_9236_().m_7967_(zombie);
        press(GLFW.GLFW_KEY_H);
        assertTrue(zombie.m_21525_(), "stunned");
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));

        // Shift+H at rank 7 is refused (no wolves); at rank 8 it calls three.
        game.minecraft.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Shift was pressed but not released, so it stays held across both H presses until it is
        // released at the end.
        press(GLFW.GLFW_KEY_H);
        assertEquals(0, wolves());
        run("/garmetix werewolf set 8");
        press(GLFW.GLFW_KEY_H);
        assertEquals(3, wolves());
        game.minecraft.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    private long wolves() {
        // Counts only wolves that MoonHowl.pack accepts.
        return game.player().m_9236_().entities().stream().filter(entity -> entity instanceof Wolf && MoonHowl.pack(entity)).count();
    }

    @Test
    void k2SkillTreeKeyOpensTheBloodlineTreeAndTheHunterButtonJoins() {
        // Each call builds on the last. Vampire 3 opens the vampire tree. Werewolf 2 added on top
        // makes a hybrid. Vampire 0 then leaves a werewolf, and werewolf 0 leaves a human, who
        // gets the hunter tree.
        assertEquals(VampireSkillTreeScreen.class, treeFor("/garmetix vampirism set 3"));
        assertEquals(HybridSkillTreeScreen.class, treeFor("/garmetix werewolf set 2"));
        assertEquals(WerewolfSkillTreeScreen.class, treeFor("/garmetix vampirism set 0"));
        assertEquals(HunterSkillTreeScreen.class, treeFor("/garmetix werewolf set 0"));

        press(GLFW.GLFW_KEY_K);
        // The click lands 2 pixels inside the JOIN HUNTERS label's recorded origin. After joining,
        // the same screen shows LEAVE HUNTERS.
        GuiGraphics.Text join = game.minecraft.renderGui(0, 0).texts.stream()
                .filter(text -> text.text().equals("JOIN HUNTERS")).findFirst().orElseThrow();
        assertTrue(game.minecraft.f_91080_.m_6375_(join.x() + 2, join.y() + 2, 0));
        assertTrue(HunterBranch.active(game.player()));
        assertTrue(game.minecraft.renderGui(0, 0).texts.stream().anyMatch(text -> text.text().equals("LEAVE HUNTERS")));
    }

    @Test
    void k2KeyWhileAScreenIsOpenOpensNothing() {
        run("/garmetix vampirism set 3");
        // The first K opens the vampire tree. The second press leaves that same screen object
        // open.
        press(GLFW.GLFW_KEY_K);
        Screen open = game.minecraft.f_91080_;
        press(GLFW.GLFW_KEY_K);
        assertSame(open, game.minecraft.f_91080_);
    }

    @Test
    void k3VampireHudDrawsTheSyncedBloodAndHidesFoodAncientBloodAndSwarm() {
        game.server.m_129783_().m_8615_(18000);
        // Using the filled chalice for 32 ticks plays the heartbeat and shows the red vignette.
        // The vignette must be gone after AncientBloodClientEffect.TOTAL_TICKS more ticks.
        game.player().m_21008_(InteractionHand.MAIN_HAND, AncientBlood.fillChalice());
        ItemUse.holdUse(game.player(), InteractionHand.MAIN_HAND, 32);
        assertTrue(game.minecraft.f_91073_.sounds.contains(DraculaContent.HEARTBEAT));
        assertTrue(vignette());
        game.tick(AncientBloodClientEffect.TOTAL_TICKS);
        assertFalse(vignette());

        run("/garmetix vampirism set 2", "/garmetix vampirism blood set 300");
        GuiGraphics hud = game.minecraft.renderGui(0, 0);
        // Ten drops of five body fills each; 300 of 1000 lights three.
        assertEquals(3 * 5, fills(hud, FULL_DROP));
        // A vampire's HUD omits the food overlay, which a human keeps.
        assertFalse(hud.overlays.contains(new ResourceLocation("minecraft", "food_level")));

        run("/garmetix vampirism blood set 1000");
        // At level 2's cap of 1000, all ten drops are full: 10 times 5 fills.
        assertEquals(10 * 5, fills(game.minecraft.renderGui(0, 0), FULL_DROP));

        run("/garmetix vampirism set 8", "/garmetix vampirism blood set 2000");
        // Vampire 8 with 2000 blood, then G. The HUD then shows the text 4/4.
        press(GLFW.GLFW_KEY_G);
        assertTrue(game.minecraft.renderGui(0, 0).texts.stream().anyMatch(text -> text.text().equals("4/4")));
    }

    private boolean vignette() {
        // The alpha byte is masked off, so the match holds at any opacity. Only the colour of a
        // fill whose x1 is 427 is tested.
        return game.minecraft.renderGui(0, 0).fills.stream().anyMatch(fill -> fill.x1() == 427 && (fill.color() & 0xFFFFFF) == 0x9A0000);
    }

    @Test
    void k3HumanKeepsFoodAndHunterGetsTheBadge() {
        GuiGraphics hud = game.minecraft.renderGui(0, 0);
        assertTrue(hud.overlays.contains(new ResourceLocation("minecraft", "food_level")));
        assertEquals(0, fills(hud, FULL_DROP));
        assertTrue(hud.texts.isEmpty());

        run("/garmetix hunter join");
        assertTrue(game.minecraft.renderGui(0, 0).texts.stream().anyMatch(text -> text.text().equals("HUNTER I")));
    }

    @Test
    void k4RenderersAndTheirLayersDraw() {
        EntityRenderDispatcher renderers = game.minecraft.m_91290_();
        assertInstanceOf(MinotaurRenderer.class, renderers.renderers.get(MinotaurContent.MINOTAUR));
        assertInstanceOf(DraculaRenderer.class, renderers.renderers.get(DraculaContent.DRACULA));
        // The vanilla type f_20549_ is drawn by VampireBatRenderer.
        assertInstanceOf(VampireBatRenderer.class, renderers.renderers.get(EntityType.f_20549_));
        assertInstanceOf(VillagerRenderer.class, renderers.renderers.get(GarmetixEntities.VAMPIRE_VILLAGER));
        ServerLevel level = game.server.m_129783_();
        BlockPos pos = game.player().m_20183_().m_7918_(1, 0, 0);
        level.m_7731_(pos, OldRitesContent.CAULDRON.m_49966_(), 3);
        // A water bucket used on the mod cauldron must give colour 0x416FB2 at tint index 0.
        game.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("water_bucket"))));
        level.useBlock(game.player(), InteractionHand.MAIN_HAND, pos);
        assertEquals(0x416FB2, game.minecraft.blockColors.get(OldRitesContent.CAULDRON).m_92566_(level.m_8055_(pos), level, pos, 0));

        assertTrue(draws(MinotaurContent.MINOTAUR.m_20615_(level), "eyes", "textures/entity/minotaur_eyes.png"));
        assertTrue(draws(GarmetixEntities.VAMPIRE_VILLAGER.m_20615_(level), "eyes", VAMPIRE_EYES));
        // draws looks textures up in the garmetix namespace. The player gets the vampire eyes
        // layer only after vampirism level 1.
        assertFalse(draws(game.minecraft.f_91074_, "entity_cutout_no_cull", VAMPIRE_EYES));
        run("/garmetix vampirism set 1");
        assertTrue(draws(game.minecraft.f_91074_, "entity_cutout_no_cull", VAMPIRE_EYES));
    }

    @Test
    void k4WolfWolfmanAndBatFormsReplaceThePlayerAndHands() {
        LocalPlayer player = game.minecraft.f_91074_;
        run("/garmetix werewolf set 5");
        WolfFormEvents.toggle(game.player(), false);
        // In wolf form the player is drawn with the vanilla wolf texture alone, and no
        // first-person hands are drawn.
        assertEquals(Set.of(new RenderType("entity_cutout_no_cull", new ResourceLocation("textures/entity/wolf.png"))),
                game.minecraft.renderEntity(player, 0).buffers.keySet());
        assertTrue(game.minecraft.renderHands().buffers.isEmpty());
        // A second toggle with false comes before toggle with true. After that, both the body and
        // the hands use the wolfman sheet.
        WolfFormEvents.toggle(game.player(), false);
        WolfFormEvents.toggle(game.player(), true);
        RenderType wolfman = new RenderType("entity_cutout_no_cull", new ResourceLocation("garmetix", "textures/entity/wolfman.png"));
        assertTrue(game.minecraft.renderEntity(player, 0).buffers.containsKey(wolfman));
        assertEquals(Set.of(wolfman), game.minecraft.renderHands().buffers.keySet());
        // The eye and glint layers must share vertex x positions. x is scaled by 1000 and rounded,
        // so tiny float differences do not break the set comparison.
        assertEquals(eyeXs(player, "wolfman_eyes"), eyeXs(player, "wolfman_eye_glint"));

        run("/garmetix werewolf set 0", "/garmetix vampirism set 6", "/garmetix vampirism blood set 1000");
        // B at vampire 6 with 1000 blood leaves nothing drawn for the player or the hands.
        press(GLFW.GLFW_KEY_B);
        assertTrue(game.minecraft.renderEntity(player, 0).buffers.isEmpty());
        assertTrue(game.minecraft.renderHands().buffers.isEmpty());
    }

    @Test
    void k4VampireArmorDrawsItsSwayingModelOnItsSheet() {
        LocalPlayer player = game.minecraft.f_91074_;
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(GarmetixContent.VAMPIRE_CHESTPLATE));
        List<Vector3f> standing = armor(player);
        player.f_267362_.m_267566_(1.0F, 1.0F);
        List<Vector3f> walking = armor(player);
        // The chest model: body and collar, the cape on the body, two sleeves; only the cape sways with the legs.
        assertEquals(5 * 8, standing.size());
        // At 8 vertices per box, vertices 0 to 15 are body and collar, which must not move.
        // Vertices 16 to 23 are the cape, which must move.
        assertEquals(standing.subList(0, 16), walking.subList(0, 16));
        assertNotEquals(standing.subList(16, 24), walking.subList(16, 24));
    }

    private List<Vector3f> armor(LocalPlayer player) {
        // Both renders use partial tick 1.0. List.copyOf gives an independent list, so the two
        // snapshots can be compared.
        RenderType sheet = new RenderType("armor_cutout_no_cull", new ResourceLocation("garmetix", "textures/models/armor/vampire_armor.png"));
        return List.copyOf(game.minecraft.renderEntity(player, 1.0F).buffers.get(sheet).vertices);
    }

    private Set<Integer> eyeXs(LocalPlayer player, String texture) {
        RenderType eyes = new RenderType("eyes", new ResourceLocation("garmetix", "textures/entity/" + texture + ".png"));
        return game.minecraft.renderEntity(player, 0).buffers.get(eyes).vertices.stream().map(v -> Math.round(v.x * 1000)).collect(Collectors.toSet());
    }

    private boolean draws(Entity entity, String renderType, String texture) {
        return game.minecraft.renderEntity(entity, 0.0F).buffers.containsKey(new RenderType(renderType, new ResourceLocation("garmetix", texture)));
    }
}
