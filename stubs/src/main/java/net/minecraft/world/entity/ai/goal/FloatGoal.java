// Stand-in for Minecraft's FloatGoal: a plain goal holder (no AI runs in the host).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {}
}
