// Stand-in for Forge's ServerStoppingEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
}
