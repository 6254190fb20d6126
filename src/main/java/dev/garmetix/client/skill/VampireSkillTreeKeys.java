/*
 * Holds the single skill-tree key mapping, bound to K by default in the ClientKeys category.
 */
package dev.garmetix.client.skill;

import dev.garmetix.client.ClientKeys;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class VampireSkillTreeKeys {
    public static final KeyMapping OPEN_TREE = new KeyMapping("key.garmetix.vampire_skill_tree",
            GLFW.GLFW_KEY_K, ClientKeys.CATEGORY);

    private VampireSkillTreeKeys() {
    }
}
