// Stand-in for Minecraft's OverlayTexture: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 655360;
}
