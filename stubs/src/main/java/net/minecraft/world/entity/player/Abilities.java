// Stand-in for Minecraft's Abilities: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
}
