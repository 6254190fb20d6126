// Stand-in for Minecraft's Attribute: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    /** Host-side form of the game's ranged attribute: id, default, bounds. */
    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double defaultValue() { return defaultValue; }

    /** Clamps a computed value into the attribute's bounds. */
    public double sanitize(double value) { return Math.max(min, Math.min(max, value)); }

    @Override
    public String toString() { return descriptionId; }
}
