// Stand-in for Minecraft's CubeDeformation: plain replacement so the mod runs without the game.
package net.minecraft.client.model.geom.builders;

/** How far a cube grows on every side, in model pixels. */
public record CubeDeformation(float grow) {}
