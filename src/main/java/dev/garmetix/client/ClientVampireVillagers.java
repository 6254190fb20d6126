/*
 * Records which entity ids the client has been told are vampires. Adding an existing id or
 * removing an absent one changes nothing, and clear empties the set.
 */
package dev.garmetix.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientVampireVillagers
{
    private static final Set<Integer> VAMPIRES = ConcurrentHashMap.newKeySet();

    private ClientVampireVillagers() {}

    public static void set(int entityId, boolean vampire)
    {
        if (vampire) VAMPIRES.add(entityId);
        else VAMPIRES.remove(entityId);
    }

    public static boolean isVampire(int entityId)
    {
        return VAMPIRES.contains(entityId);
    }

    public static void clear()
    {
        VAMPIRES.clear();
    }
}
