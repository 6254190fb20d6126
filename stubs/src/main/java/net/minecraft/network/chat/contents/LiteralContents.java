// Stand-in for Minecraft's LiteralContents: plain replacement so the mod runs without the game.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
