// Stand-in for Minecraft's FormattedCharSequence: one line of laid-out text, kept as plain text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
