/*
 * Holds the static tables and formulas for werewolf ranks 0 to 10, all indexed by rank: names,
 * trial counts, trial texts, and the per-rank gift text shown by `details`. Trial progress is
 * stored in the quest step. Step 0 means not started, step 1 means started with nothing counted,
 * and step n + 1 means n counted. `recordTrial` advances the step and `ready` decides whether it
 * is enough for a rank-up.
 */
package dev.garmetix.lycan;

import dev.garmetix.capability.ISupernaturalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MoonRanks {
    private MoonRanks() {}
    public static final String[] NAMES = {"", "The Moon's Chosen", "Crescent Wolf", "Keen Senses", "Predator's Feast", "Wolfman", "Moon Charge", "Dread Howl", "Call the Pack", "Rending Claws", "Alpha"};
    /**
     * Only indices 2 to 9 are read by recordTrial and ready. Rank 4 needs a single count (the
     * Minotaur defeat) plus the horn.
     */
    public static final int[] REQUIRED = {0, 1, 12, 128, 1, 25, 12, 20, 20, 12, 0};
    public static final String[] TRIAL = {"Offer a Moonstone.", "Offer 1 Ghast Tear, 1 Skeleton Skull and 1 Rotten Flesh.", "Kill 12 hostile mobs with bare paws in Wolf Form.", "Directly dig 128 dirt, grass, sand, gravel or clay blocks with bare paws while transformed. Extra vein-mined blocks do not count.", "Defeat your altar-summoned Minotaur, then offer its Minotaur Horn here.", "Kill 25 hostile mobs with bare paws in Wolfman Form.", "Kill 12 hostile mobs within 10 seconds of hitting them with your sprint charge.", "Use Dread Howl on 20 different hostile mobs.", "Kill 20 hostile mobs with help from your summoned pack.", "Kill 12 armored hostile mobs within 10 seconds of rending their armor.", "The Alpha rank is complete."};

    /**
     * The same index picks the gift text and the trial text. Any value outside 1 to 9 falls to the
     * default Alpha text.
     */
    public static String[] details(int nextRank) {
        String base = switch (nextRank) {
            case 1 -> "The altar accepts your Moonstone. Vampire rank and Blood are preserved.";
            case 2 -> "Crescent Moon: hold right-click for Wolf Form. Speed II and Jump Boost II.";
            case 3 -> "While transformed: Night Vision and fast bare-paw digging of natural soil. Wolf claws gain +2 damage.";
            case 4 -> "Transformed kills feed you: +2 hunger, +1 health, once per second. Poison immunity; Wolf claws +3 damage.";
            case 5 -> "Sneak-use Crescent Moon for Wolfman: a major combat transformation.";
            case 6 -> "Sprint for 1 second, then land a bare-paw hit: +6 charge damage and knockback (6s cooldown). ";
            case 7 -> "Default H: Dread Howl stuns and weakens nearby hostiles for 3s (25s cooldown). Costs 2 hunger; Wolfman only.";
            case 8 -> "Default Shift+H: summon 3 wolves for 45s (60s cooldown). Costs 4 hunger; Wolfman only. Speed IV.";
            case 9 -> "Wolfman claws partially bypass armor and damage armor durability (1s cooldown). Jump V; Resistance II.";
            default -> "Alpha bite: sneak-right-click with empty hands on a crouching player at 2 hearts or less. Grants Lycanthropy I, leaves 1 health; 60s cooldown.";
        };
        List<String> lines = new ArrayList<>();
        lines.add(base);
        // From rank 5 on, the Wolfman stat lines are added. At rank 7, for example, they read +28
        // health, +14 armor, +3.6 toughness and +12 damage.
        if (nextRank >= 5) {
            lines.add("Wolfman: +" + wolfmanHealth(nextRank) + " health, +" + wolfmanArmor(nextRank) + " armor, +" + String.format(Locale.ROOT, "%.1f", wolfmanToughness(nextRank)) + " toughness, +" + wolfmanDamage(nextRank) + " bare-paw damage.");
            lines.add("Speed " + (nextRank >= 8 ? "IV" : "III") + ", Jump " + (nextRank >= 9 ? "V" : "IV") + ", Resistance " + (nextRank >= 9 ? "II" : "I") + " while in Wolfman Form.");
        }
        if (nextRank == 2) lines.add("Replacement Moon: offer 2 iron + 1 gold at the altar while holding an ingot. Available through rank 10.");
        if (nextRank < 10) { lines.add("Next rank: begin at the Wolf Altar."); lines.add(TRIAL[nextRank]); lines.add("Return to the altar after completing the trial."); }
        return lines.toArray(String[]::new);
    }
    public static boolean recordTrial(ISupernaturalData data, int rank) {
        // Counts only for ranks 2 to 9, only when the level matches, and only while the trial is
        // started and not yet complete. With REQUIRED 12, steps 1 to 12 advance to 13, and step 13
        // is then refused, so the step never passes REQUIRED + 1.
        if (rank < 2 || rank > 9 || data.werewolfLevel() != rank || data.werewolfQuestStep() < 1 || data.werewolfQuestStep() > REQUIRED[rank]) return false;
        data.setWerewolfQuestStep(data.werewolfQuestStep() + 1);
        return true;
    }
    /**
     * Step must exceed REQUIRED, meaning the full count is recorded; rank 4 also needs the horn.
     */
    public static boolean ready(int rank, int questStep, boolean hasHorn) { return rank >= 2 && rank <= 9 && questStep > REQUIRED[rank] && (rank != 4 || hasHorn); }
    /**
     * Rank is clamped to 5 to 10, so lower ranks get the rank-5 base (health 20) and higher ranks
     * the rank-10 value (20 + 4 × 5 = 40); the other three stats scale the same way.
     */
    public static int wolfmanHealth(int r) { return 20 + 4 * (Math.max(5, Math.min(10, r)) - 5); }
    public static int wolfmanArmor(int r) { return 10 + 2 * (Math.max(5, Math.min(10, r)) - 5); }
    public static int wolfmanDamage(int r) { return 8 + 2 * (Math.max(5, Math.min(10, r)) - 5); }
    public static double wolfmanToughness(int r) { return 2.0 + 0.8 * (Math.max(5, Math.min(10, r)) - 5); }
}
