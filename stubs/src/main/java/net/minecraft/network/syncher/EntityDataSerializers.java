// Stand-in for Minecraft's EntityDataSerializers: plain replacement so the mod runs without the game.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
}
