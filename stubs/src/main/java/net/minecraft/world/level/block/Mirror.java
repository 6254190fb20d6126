// Stand-in for Minecraft's Mirror: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    LEFT_RIGHT, FRONT_BACK;

    /** getRotation: the turn this mirror gives a block facing that way. */
    public Rotation m_54846_(Direction direction) {
        boolean alongZ = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean flips = this == LEFT_RIGHT ? alongZ : this == FRONT_BACK && (direction == Direction.WEST || direction == Direction.EAST);
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
