// Stand-in for Minecraft's GoalSelector: keeps the registered goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoalSelector {
    private final Map<Integer, List<Goal>> goals = new TreeMap<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { goals.computeIfAbsent(priority, p -> new ArrayList<>()).add(goal); }

    /** Host-side: the goals by priority. */
    public Map<Integer, List<Goal>> goals() { return goals; }
}
