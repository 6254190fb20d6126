// Tests of the start (jobs L1, L3, C1-C6): the mod loads, the player's data lives and syncs, and the commands work.
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.coffin.CoffinContent;
import dev.garmetix.dracula.DraculaContent;
import dev.garmetix.hunter.HunterBranch;
import dev.garmetix.hunter.HunterState;
import dev.garmetix.item.GarmetixContent;
import dev.garmetix.lycan.LunarContent;
import dev.garmetix.lycan.MinotaurContent;
import dev.garmetix.ritual.OldRitesContent;
import dev.garmetix.ritual.VillagePagesLoot;
import dev.garmetix.vampire.GarmetixEntities;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test boots a new game and checks a command's int result, the chat replies it sent, and the
 * string that state() builds from the levels, blood and form.
 */
class StartJobsTest {
    /**
     * The reply suffix that both hybrid commands append after the level text.
     */
    private static final String CONTROLS = ". Vampiric controls: N / V / B / G; K opens Vampirism.";
    private Launcher game;

    @BeforeEach
    void boot() {
        game = Launcher.start(true);
    }

    private ISupernaturalData data() {
        // orElseThrow makes a missing capability fail the test at this call.
        return SupernaturalCapability.get(game.player()).resolve().orElseThrow();
    }

    /** vampire, werewolf, blood/max and form of the server's data, after checking the client holds the same. */
    private String state() {
        ISupernaturalData d = data();
        // Every state() call also checks syncing: the client snapshot must match the server data
        // field for field, including both quest steps, which the returned string leaves out.
        assertEquals(new ClientSupernaturalState.Snapshot(d.vampireLevel(), d.werewolfLevel(), d.blood(), d.maxBlood(), d.form(),
                d.vampireQuestStep(), d.werewolfQuestStep()), ClientSupernaturalState.local());
        return d.vampireLevel() + " " + d.werewolfLevel() + " " + d.blood() + "/" + d.maxBlood() + " " + d.form();
    }

    /** Runs the player's command, checks its result, returns the messages the player was sent. */
    private List<String> run(String command, int result) {
        // The command text is the assertion message, so a failing loop entry names itself; these
        // commands return 1 on success and 0 on refusal.
        assertEquals(result, game.command(command), command);
        return game.newMessages();
    }

    private int runAs(CommandSourceStack source, String command) {
        // Runs a command under any given source rather than the player's own, for the permission
        // checks.
        return game.server.m_129892_().m_230957_(source, command);
    }

    /** Starts the game again; returns what was logged meanwhile. */
    private String startLog() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The ready line is read from System.err, so the stream is swapped for an in-memory buffer
        // during the start; finally puts the old stream back even if the start throws.
        System.setErr(new PrintStream(log, true));
        try {
            game = Launcher.start(true);
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void loadRegistersContentConfigsChannelsAndTab() {
        String log = startLog();
        assertTrue(log.contains("Garmetix M3.3 server ready"), log);
        assertSame(GarmetixContent.BLOOD_GOBLET, ForgeRegistries.ITEMS.getValue(new ResourceLocation("garmetix", "blood_goblet")));
        // Nine keys from six registries are compared as one ordered list, so a failure prints
        // every id side by side.
        assertEquals(Stream.of("mourning_cauldron", "journal_binding", "crescent_moon", "coffin", "minotaur_horn", "minotaur", "dracula",
                "vampire_villager", "village_journal_pages").map(path -> new ResourceLocation("garmetix", path)).toList(),
                Arrays.asList(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(OldRitesContent.CAULDRON_ENTITY),
                ForgeRegistries.RECIPE_SERIALIZERS.getKey(OldRitesContent.JOURNAL_BINDING), ForgeRegistries.ITEMS.getKey(LunarContent.CRESCENT_MOON),
                ForgeRegistries.BLOCKS.getKey(CoffinContent.COFFIN), ForgeRegistries.ITEMS.getKey(MinotaurContent.HORN),
                ForgeRegistries.ENTITY_TYPES.getKey(MinotaurContent.MINOTAUR), ForgeRegistries.ENTITY_TYPES.getKey(DraculaContent.DRACULA),
                ForgeRegistries.ENTITY_TYPES.getKey(GarmetixEntities.VAMPIRE_VILLAGER),
                ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(VillagePagesLoot.CODEC)));
        Level level = game.player().m_9236_();
        // New Minotaur and Dracula entities report 320 and 100 from m_21233_.
        assertEquals(List.of(320F, 100F), Stream.of(MinotaurContent.MINOTAUR, DraculaContent.DRACULA).map(type -> type.m_20615_(level).m_21233_()).toList());
        // Exactly two garmetix configs are registered, COMMON then SERVER.
        assertEquals(List.of(ModConfig.Type.COMMON, ModConfig.Type.SERVER),
                ModLoadingContext.get().configs.stream().filter(c -> c.modId().equals("garmetix")).map(ModConfig::type).toList());
        // Each channel exists: registering its name again is refused.
        for (String name : List.of("main", "alpha2", "bat_visibility", "swarm", "hunter", "moon_abilities", "wolf_form")) {
            assertThrows(IllegalArgumentException.class, () -> NetworkRegistry.newSimpleChannel(new ResourceLocation("garmetix", name),
                    () -> "1", v -> true, v -> true), name);
        }
        // Gathers the item of every stack listed under the garmetix:garmetix creative tab;
        // containsAll lets the tab hold other items too.
        List<Object> tab = Launcher.CREATIVE_TABS.entrySet().stream()
                .filter(e -> e.getKey().m_135782_().equals(new ResourceLocation("garmetix", "garmetix")))
                .flatMap(e -> e.getValue().stream()).map(ItemStack::m_41720_).map(Object.class::cast).toList();
        assertTrue(tab.containsAll(List.of(GarmetixContent.VAMPIRE_HELMET, GarmetixContent.GLASS_GOBLET, MinotaurContent.HORN)), tab.toString());
    }

    @Test
    void commonConfigFileTurnsTheReadyLineOff() throws IOException {
        Path file = Path.of("config", "garmetix-common.toml");
        Files.createDirectories(file.getParent());
        // The file is written before the restart so the new start reads it; finally deletes it
        // even on failure, and the last restart shows the line returns once the file is gone.
        Files.writeString(file, "logServerStart = false\n");
        try {
            assertFalse(startLog().contains("server ready"));
        } finally {
            Files.delete(file);
        }
        assertTrue(startLog().contains("server ready"));
    }

    @Test
    void playerDataKeptAcrossDeathCloneDimensionAndRelogAndSynced() {
        assertEquals("0 0 0/0 HUMAN", state());
        run("/garmetix vampirism set 3", 1);
        run("/garmetix werewolf set 2", 1);
        run("/garmetix vampirism blood set 500", 1);
        // WOLF form is set directly on the data so the death below can be seen to reset it.
        data().setForm(SupernaturalForm.WOLF);
        ServerPlayer dead = game.player();
        // 1000 out-of-world damage kills the player, and respawn(dead, false) yields a new player
        // object that keeps both levels but returns with 0 blood and HUMAN form; vampire 3 with
        // werewolf 2 caps blood at 837.
        dead.m_6469_(DamageSources.INSTANCE.outOfWorld(), 1000);
        assertFalse(dead.m_6084_());
        game.server.m_6846_().respawn(dead, false);
        assertTrue(game.player() != dead);
        assertEquals("3 2 0/837 HUMAN", state());
        run("/garmetix vampirism blood set 400", 1);
        // Blood set after the death survives respawn(…, true), a dimension change and a relog.
        game.server.m_6846_().respawn(game.player(), true);
        game.player().changeDimension(new ServerLevel(game.server, Level.f_46429_));
        assertEquals("3 2 400/837 HUMAN", state());
        game.relog();
        assertEquals("3 2 400/837 HUMAN", state());
    }

    @Test
    void dataCommandPrintsTheData() {
        // The data line prints a version label, both levels, the hybrid flag, blood/max and form.
        assertEquals(List.of("Garmetix M4.0 | vampire=0 werewolf=0 hybrid=false blood=0/0 form=HUMAN"), run("/garmetix data", 1));
    }

    @Test
    void setCommandsSetLevelsAndClampBlood() {
        assertEquals(List.of("Vampire level set to 3."), run("/garmetix vampirism set 3", 1));
        // 5000 is clamped to the rank-3 maximum of 1250.
        assertEquals(List.of("Blood set to 1250 / 1250."), run("/garmetix vampirism blood set 5000", 1));
        assertEquals("3 0 1250/1250 HUMAN", state());
        // Adding werewolf level 2 makes a hybrid and lowers the maximum to 837, pulling blood down
        // with it.
        assertEquals(List.of("Werewolf level set to 2."), run("/garmetix werewolf set 2", 1));
        assertEquals("3 2 837/837 HUMAN", state());
        assertTrue(data().isHybrid());
    }

    @Test
    void hybridCommandsSetBothLines() {
        // faction hybrid gives level 1 in both lines, with blood full at 502.
        assertEquals(List.of("Hybrid: Vampire 1 / Werewolf 1" + CONTROLS), run("/garmetix faction hybrid", 1));
        assertEquals("1 1 502/502 HUMAN", state());
        // hybrid set 4 5 raises the maximum to 1005 but leaves blood at 502.
        assertEquals(List.of("Hybrid: Vampire 4 / Werewolf 5" + CONTROLS), run("/garmetix hybrid set 4 5", 1));
        assertEquals("4 5 502/1005 HUMAN", state());
        // One number sets both lines to 6; plain hybrid afterwards succeeds without changing them.
        run("/garmetix hybrid set 6", 1);
        run("/garmetix hybrid", 1);
        assertEquals(6, data().vampireLevel());
        assertEquals(6, data().werewolfLevel());
    }

    @Test
    void hunterJoinLeaveAndVampireRefused() {
        // HunterState.active() follows join and leave, while faction hunter is checked through
        // HunterBranch.active(player).
        assertEquals(List.of("Human — use /garmetix hunter join to join."), run("/garmetix hunter", 1));
        assertEquals(List.of("Hunter branch joined. Press K to view your skill line. Abilities are not available yet."), run("/garmetix hunter join", 1));
        assertEquals(List.of("Hunter I — no abilities implemented."), run("/garmetix hunter", 1));
        assertTrue(HunterState.active());
        assertEquals(List.of("You have left the Hunter branch."), run("/garmetix hunter leave", 1));
        assertFalse(HunterState.active());
        run("/garmetix faction hunter", 1);
        assertTrue(HunterBranch.active(game.player()));
        // Becoming a vampire ends the hunter branch within one tick, and joining is then refused
        // with result 0.
        run("/garmetix vampirism set 2", 1);
        game.tick(1);
        assertFalse(HunterBranch.active(game.player()));
        assertEquals(List.of("Only humans can join the Hunter branch."), run("/garmetix hunter join", 0));
        assertFalse(HunterState.active());
    }

    @Test
    void outOfRangeArgumentsAreSyntaxErrorsAndChangeNothing() {
        run("/garmetix vampirism set 3", 1);
        // Each command breaks one bound: a vampire level above 10, a negative werewolf level,
        // blood above 1,000,000, and 0 as the werewolf level of hybrid set. Each fails while
        // parsing with result 0, and the data stays at 3 0 0/1250.
        for (String command : List.of("/garmetix vampirism set 11", "/garmetix werewolf set -1", "/garmetix vampirism blood set 1000001", "/garmetix hybrid set 4 0")) {
            assertTrue(run(command, 0).get(0).startsWith("Integer must not be"), command);
        }
        assertEquals("3 0 0/1250 HUMAN", state());
    }

    @Test
    void sourcesWithoutPermissionPlayerOrCapabilityChangeNothing() {
        // A source at permission level 1 is refused every command with "Incorrect argument for
        // command", and the source from m_129893_() also gets 0; neither changes the data or joins
        // the hunter branch.
        CommandSourceStack low = new CommandSourceStack(game.server, game.player(), 1);
        for (String command : List.of("garmetix data", "garmetix vampirism set 5", "garmetix werewolf set 5", "garmetix hybrid", "garmetix faction hunter")) {
            assertEquals(0, runAs(low, command), command);
            // Only the first reply is checked.
            assertEquals("Incorrect argument for command", game.newMessages().get(0));
            assertEquals(0, runAs(game.server.m_129893_(), command), command);
        }
        assertEquals("0 0 0/0 HUMAN", state());
        assertFalse(HunterBranch.active(game.player()));
        // invalidateCaps leaves the player without the capability: hybrid replies that the data is
        // not available, and vampirism set fails with result 0 and sends nothing.
        game.player().invalidateCaps();
        assertEquals(List.of("Garmetix player data is not available."), run("/garmetix hybrid", 0));
        assertEquals(List.of(), run("/garmetix vampirism set 5", 0));
    }
}
