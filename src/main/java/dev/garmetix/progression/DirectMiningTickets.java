/*
 * Holds one ticket per key in a HashMap. start overwrites it, abort and a successful consume
 * remove it, and expire sweeps out every ticket outside its window.
 */
package dev.garmetix.progression;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Per-key tickets for a target that stay valid for a fixed number of ticks after they start. */
public final class DirectMiningTickets<K, P> {
    private static final long WINDOW_TICKS = 1_200L;
    private record Ticket<P>(P target, long expires) {}
    private final Map<K, Ticket<P>> tickets = new HashMap<>();

    public void start(K key, P target, long now) { tickets.put(key, new Ticket<>(target, now + WINDOW_TICKS)); }
    public void abort(K key) { tickets.remove(key); }
    public boolean consume(K key, P target, long now) {
        Ticket<P> ticket = tickets.get(key);
        if (ticket == null) return false;
        // A ticket is valid from its start to expires inclusive. Started at 1000 it expires at
        // 2200, so now 2200 passes, while 2201 or 999 removes the ticket and fails.
        if (now > ticket.expires() || now < ticket.expires() - WINDOW_TICKS) {
            tickets.remove(key); return false;
        }
        // A wrong target fails but leaves the ticket in place.
        if (!Objects.equals(ticket.target(), target)) return false;
        tickets.remove(key);
        return true;
    }
    public void expire(long now) { tickets.values().removeIf(t -> now > t.expires() || now < t.expires() - WINDOW_TICKS); }
}
