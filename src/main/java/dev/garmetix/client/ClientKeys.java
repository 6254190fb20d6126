package dev.garmetix.client;

import net.minecraft.client.KeyMapping;

public final class ClientKeys
{
    /**
     * Shared category key. Each mapping also needs registering in KeyRegistrationEvents to take
     * effect.
     */
    public static final String CATEGORY = "key.categories.garmetix";
    // Default keys: N, V, B and H (GLFW key codes)
    public static final KeyMapping VAMPIRE_NIGHT_VISION = new KeyMapping("key.garmetix.vampire_night_vision", 78, CATEGORY);
    public static final KeyMapping VAMPIRE_SPEED = new KeyMapping("key.garmetix.vampire_speed", 86, CATEGORY);
    public static final KeyMapping VAMPIRE_BAT_FORM = new KeyMapping("key.garmetix.vampire_bat_form", 66, CATEGORY);
    // Dread Howl, or Call the Pack while Shift is held
    public static final KeyMapping MOON_HOWL = new KeyMapping("key.garmetix.moon_howl", 72, CATEGORY);

    private ClientKeys() {}
}
