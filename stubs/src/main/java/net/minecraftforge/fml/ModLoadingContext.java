// Stand-in for Forge's ModLoadingContext: plain replacement so the mod runs without the game.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** Configs registered by the mod. */
    public final List<ModConfig> configs = new ArrayList<>();
    /** The mod being constructed (set by the launcher). */
    public String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, activeModId, spec));
    }

    /** Host-side (Forge's config tracker): each config reads config/MODID-TYPE.toml in the working directory; no file, the defaults. */
    public void loadConfigs() {
        for (ModConfig config : configs) {
            config.spec().acceptConfig(new TomlParser().parse(Path.of("config", config.getFileName()), FileNotFoundAction.READ_NOTHING));
        }
    }
}
