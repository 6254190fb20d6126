// Stand-in for Forge's ServerStartedEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartedEvent extends Event {
}
