// Stand-in for Forge's ModConfig: plain replacement so the mod runs without the game.
package net.minecraftforge.fml.config;

import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, String modId, ForgeConfigSpec spec) {
    public enum Type { COMMON, SERVER }

    /** getFileName: MODID-TYPE.toml, as Forge names it. */
    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }
}
