// Stand-in for Minecraft's DoorBlock: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
    public DoorBlock(Properties properties) { super(properties); }
}
