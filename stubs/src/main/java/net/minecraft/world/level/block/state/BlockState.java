// Stand-in for Minecraft's BlockState: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().state(changed);
    }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.m_5939_(this, level, pos, CollisionContext.empty()); }

    /** isFaceSturdy: the collision shape covers the whole face on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Only a single box spanning the whole face counts; the game tests the union of boxes, so
        // a face filled by two boxes is sturdy there, not here.
        for (AABB b : m_60812_(level, pos).boxes) {
            if (covers(face.stepX, b.minX, b.maxX) && covers(face.stepY, b.minY, b.maxY)
                    && covers(face.stepZ, b.minZ, b.maxZ)) return true;
        }
        return false;
    }

    private static boolean covers(int step, double min, double max) {
        return step > 0 ? max >= 1 : step < 0 ? min <= 0 : min <= 0 && max >= 1;
    }

    /**
     * Values print as a map, {lit=true}, where the game prints [lit=true].
     */
    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
