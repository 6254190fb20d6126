// Stand-in for Forge's IEventBus: plain replacement so the mod runs without the game.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Registers every static @SubscribeEvent method of a class (or instance methods of an object). */
    void register(Object target);

    /** Runs the listeners; true when the event ended canceled. */
    boolean post(Event event);
}
