/*
 * Index-based rules for the DRACULA ritual, where position i of INGREDIENTS, REQUIRED and any
 * amounts array all refer to the same ingredient. accept clamps an offer to the remaining need,
 * and complete demands exact counts. canBegin adds the environment and activity checks on top of
 * complete.
 */
package dev.garmetix.ritual;

public final class RitualRules {
    public static final String[] INGREDIENTS = {
        "popped_chorus_fruit",
        "shulker_shell",
        "silence_armor_trim_smithing_template",
        "dragon_breath",
        "wither_skeleton_skull"
    };
    public static final int[] REQUIRED = {4, 2, 1, 1, 1};
    public static final int DURATION = 240;

    private RitualRules() {}

    public static int accept(int ingredient, int currentAmount, int offeredAmount) {
        if (ingredient < 0 || ingredient >= REQUIRED.length || currentAmount < 0 || offeredAmount <= 0) return 0;
        // Example: ingredient 0 needs 4, so with 3 held and 5 offered it accepts min(1, 5) = 1. An
        // overfull slot gives a negative difference, which the outer max turns into 0.
        return Math.max(0, Math.min(REQUIRED[ingredient] - currentAmount, offeredAmount));
    }

    public static boolean complete(int[] amounts) {
        // A length mismatch returns false instead of throwing, and any overshoot counts as
        // incomplete.
        if (amounts.length != REQUIRED.length) return false;
        for (int index = 0; index < amounts.length; index++) if (amounts[index] != REQUIRED[index]) return false;
        return true;
    }

    public static boolean canBegin(boolean hot, boolean night, boolean overworld, boolean openSky, boolean active, int[] amounts) {
        return hot && night && overworld && openSky && active && complete(amounts);
    }
}
