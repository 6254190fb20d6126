// Stand-in launcher: loads the mod as Forge would, starts the server (and a client), logs in one player and reads commands.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Does the game's part and no more. start() loads the mod (once per JVM), starts a server with
 * its overworld, a client when asked, and logs in the player "Dev" at permission level 2. main()
 * then reads standard input: "/command" runs as the player, "tick N" runs N ticks, "respawn"
 * brings a dead player back, and every message the player is sent is printed.
 */
public final class Launcher {
    public static final String PLAYER_NAME = "Dev";
    public static final int PERMISSION_LEVEL = 2;
    /** The creative tabs' contents as built at load: the tab's own items, then the mod's additions. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();
    private static Boolean loadedWithClient;
    private static Launcher running;

    public final MinecraftServer server;
    /** The client running beside the server, or null. */
    public final Minecraft minecraft;
    private int shown;

    private Launcher(MinecraftServer server, Minecraft minecraft) {
        this.server = server;
        this.minecraft = minecraft;
    }

    public static void main(String[] args) throws IOException {
        Launcher game = start(!List.of(args).contains("--server"));
        game.printMessages();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.startsWith("/")) game.command(line);
            else if (line.matches("tick \\d+")) game.tick(Integer.parseInt(line.substring(5)));
            else if (line.equals("respawn") && game.player().isDeadOrDying()) game.server.m_6846_().respawn(game.player(), false);
            else if (!line.isEmpty()) System.out.println("Type /command, tick N or respawn");
            game.printMessages();
            // The death screen stays until the player respawns.
            if (game.player().isDeadOrDying()) System.out.println("You died! Type respawn");
        }
        game.stop();
    }

    /**
     * Loads the mod (the first time in this JVM), then starts a fresh server, the client when
     * asked, and logs the player in. A game still running from an earlier start is stopped.
     */
    public static synchronized Launcher start(boolean client) {
        load(client);
        if (running != null) running.stop();
        // The config files are read again at each start, so a changed file applies to the next game.
        ModLoadingContext.get().loadConfigs();
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        Minecraft minecraft = null;
        if (client) {
            minecraft = new Minecraft();
            minecraft.setup(FMLJavaModLoadingContext.get().getModEventBus());
        }
        running = new Launcher(server, minecraft);
        running.join();
        return running;
    }

    /** The player logs in; the client handles the login packet before the packets the server's login listeners send. */
    private void join() {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), PLAYER_NAME);
        SimpleChannel.client = minecraft != null ? player : null;
        if (minecraft != null) minecraft.login(new LocalPlayer(new ClientLevel(player.m_9236_().m_46472_()), player.m_6302_()));
        server.m_6846_().login(player);
    }

    /** The player leaves (its client first) and joins again, as a new player object; returns it. */
    public ServerPlayer relog() {
        if (minecraft != null) minecraft.logout();
        server.m_6846_().logout(player());
        join();
        return player();
    }

    /** The client (if any) logs out, then the server stops. */
    public synchronized void stop() {
        if (running != this) return;
        if (minecraft != null) minecraft.logout();
        server.stop();
        running = null;
    }

    /** The logged-in player: after a respawn, the new player object. */
    public ServerPlayer player() {
        return server.m_6846_().players().get(0);
    }

    /** Runs a line as the player's command (a leading / is optional); returns the command's result. */
    public int command(String line) {
        return server.m_129892_().m_230957_(new CommandSourceStack(server, player(), PERMISSION_LEVEL), line);
    }

    /** Runs n ticks: the server's, then the client's when one runs. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (minecraft != null) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            }
        }
    }

    /** The messages the player was sent (chat and action bar) since the last call, translated. */
    public List<String> newMessages() {
        List<String> texts = new ArrayList<>();
        List<Component> messages = player().messages;
        if (shown > messages.size()) shown = 0;
        for (; shown < messages.size(); shown++) texts.add(messages.get(shown).getString());
        return texts;
    }

    private void printMessages() {
        newMessages().forEach(System.out::println);
    }

    /** Forge's part, once per JVM: the mod's classes, its events in the loader's order. */
    private static void load(boolean client) {
        if (loadedWithClient != null) {
            if (loadedWithClient != client) throw new IllegalStateException("The mod is already loaded " + (client ? "without" : "with") + " a client");
            return;
        }
        loadedWithClient = client;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        // Vanilla content registers itself into ForgeRegistries before any mod loads.
        for (Class<?> holder : List.of(Blocks.class, Items.class, SoundEvents.class, MobEffects.class, Attributes.class, EntityType.class)) {
            initialize(holder);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = modClasses();
        List<String> declared = declaredModIds();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            if (!declared.contains(mod.value())) throw new IllegalStateException("@Mod(\"" + mod.value() + "\") is not declared in META-INF/mods.toml");
            ModLoadingContext.get().activeModId = mod.value();
            try {
                type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + type.getName(), e);
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !List.of(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(ForgeRegistries.Keys.CREATIVE_MODE_TABS, ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab));
            CREATIVE_TABS.put(key, tab.buildContents(output -> modBus.post(new BuildCreativeModeTabContentsEvent(key, output))));
        }
    }

    private static void initialize(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mod ids that META-INF/mods.toml declares. */
    private static List<String> declaredModIds() {
        List<String> ids = new ArrayList<>();
        try (InputStream in = Launcher.class.getResourceAsStream("/META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("META-INF/mods.toml is missing from the classpath");
            String section = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("[")) section = line;
                else if (section.equals("[[mods]]") && line.matches("modId\\s*=.*")) ids.add(line.replaceAll("modId\\s*=\\s*\"(.*)\"", "$1"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }

    /** The names of the files under dir (e.g. "dev/garmetix", "data") on the classpath, from a directory or a jar. */
    public static List<String> resourceNames(String dir) {
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream().map(entry -> entry.getName())
                            .filter(name -> name.startsWith(dir + "/") && !name.endsWith("/")).forEach(names::add);
                } else {
                    Path found = Paths.get(url.toURI());
                    for (String part : dir.split("/")) found = found.getParent();
                    Path root = found;
                    try (Stream<Path> files = Files.walk(root.resolve(dir))) {
                        files.filter(Files::isRegularFile).map(file -> root.relativize(file).toString().replace('\\', '/')).forEach(names::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** The JSON object in the classpath file at path (e.g. "data/forge/loot_modifiers/global_loot_modifiers.json"), or null if absent. */
    public static JsonObject readJson(String path) {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every class under dev/garmetix on the classpath. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : resourceNames("dev/garmetix").stream().filter(name -> name.endsWith(".class")).sorted().toList()) {
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
