// Stand-in for Minecraft's HurtByTargetGoal: a plain goal holder (no AI runs in the host).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {}
}
