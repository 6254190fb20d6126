// Stand-in for Minecraft's BossEvent: plain replacement so the mod runs without the game.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { RED }

    public enum BossBarOverlay { PROGRESS }

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {}

    /** setProgress: the host draws no boss bars. */
    public void m_142711_(float progress) {}
}
