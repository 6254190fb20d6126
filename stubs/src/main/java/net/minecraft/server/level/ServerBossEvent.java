// Stand-in for Minecraft's ServerBossEvent: plain replacement so the mod runs without the game.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** The host sends no boss bars, so nothing is kept. */
public class ServerBossEvent extends BossEvent {
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) {}

    /** removePlayer */
    public void m_6539_(ServerPlayer player) {}

    /** setVisible */
    public void m_8321_(boolean visible) {}
}
