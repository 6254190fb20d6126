/*
 * Lists the player's forms; byId maps stored ordinals back and falls back to HUMAN when the id is
 * out of range.
 */
package dev.garmetix.capability;

public enum SupernaturalForm {
    HUMAN,
    WOLF,
    WOLFMAN,
    BAT_SWARM,
    BAT;

    public static SupernaturalForm byId(int id) {
        SupernaturalForm[] values = values();
        return id < 0 || id >= values.length ? HUMAN : values[id];
    }
}
