// Stand-in for Forge's MinecraftForge: plain replacement so the mod runs without the game.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game's bus, where FORGE-bus subscribers listen. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
