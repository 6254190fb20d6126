// Stand-in for Minecraft's MobType: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType();
    /** UNDEAD */
    public static final MobType f_21641_ = new MobType();
    public static final MobType ARTHROPOD = new MobType();
}
