// Stand-in for Minecraft's ComponentContents: plain replacement so the mod runs without the game.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Host-side: the text these contents show (translated where they are a translation). */
    String text();
}
