/*
 * Holds the last supernatural snapshot synced for the local player. setLocal and clear substitute
 * EMPTY for null, so local() never returns null, which ClientEvents relies on every tick.
 */
package dev.garmetix.client;

import dev.garmetix.capability.SupernaturalForm;

public final class ClientSupernaturalState
{
    public record Snapshot(int vampireLevel, int werewolfLevel, int blood, int maxBlood,
        SupernaturalForm form, int vampireQuestStep, int werewolfQuestStep)
    {
        public static final Snapshot EMPTY = new Snapshot(0, 0, 0, 0, SupernaturalForm.HUMAN, 0, 0);
        /**
         * True only when both vampire and werewolf levels are above zero.
         */
        public boolean hybrid() { return vampireLevel > 0 && werewolfLevel > 0; }
    }

    private static Snapshot local = Snapshot.EMPTY;

    private ClientSupernaturalState() {}
    public static Snapshot local() { return local; }
    public static void setLocal(Snapshot snapshot) { local = snapshot == null ? Snapshot.EMPTY : snapshot; }
    public static void clear() { local = Snapshot.EMPTY; }
}
