// Stand-in for Minecraft's GoalSelector: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
    /** addGoal: no AI runs in the host, so goals are not kept. */
    public void m_25352_(int priority, Goal goal) {}
}
