// Stand-in for Minecraft's Unit: the single "nothing" value.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
