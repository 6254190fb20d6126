// Stand-in for Forge's ModConfig: plain replacement so the mod runs without the game.
package net.minecraftforge.fml.config;

public record ModConfig(Type type, String modId) {
    public enum Type { COMMON, SERVER }
}
