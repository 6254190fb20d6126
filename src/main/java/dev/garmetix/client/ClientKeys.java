package dev.garmetix.client;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class ClientKeys
{
    /**
     * Shared category key. Each mapping also needs registering in KeyRegistrationEvents to take
     * effect.
     */
    public static final String CATEGORY = "key.categories.garmetix";
    // Default keys: N, V, B and H (GLFW key codes)
    public static final KeyMapping VAMPIRE_NIGHT_VISION = new KeyMapping("key.garmetix.vampire_night_vision", GLFW.GLFW_KEY_N, CATEGORY);
    public static final KeyMapping VAMPIRE_SPEED = new KeyMapping("key.garmetix.vampire_speed", GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping VAMPIRE_BAT_FORM = new KeyMapping("key.garmetix.vampire_bat_form", GLFW.GLFW_KEY_B, CATEGORY);
    // Dread Howl, or Call the Pack while Shift is held
    public static final KeyMapping MOON_HOWL = new KeyMapping("key.garmetix.moon_howl", GLFW.GLFW_KEY_H, CATEGORY);

    private ClientKeys() {}
}
