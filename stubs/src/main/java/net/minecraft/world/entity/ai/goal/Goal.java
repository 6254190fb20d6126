// Stand-in for Minecraft's Goal: AI goals are plain holders in the host (no pathfinding).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
