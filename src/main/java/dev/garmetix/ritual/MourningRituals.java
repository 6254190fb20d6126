/*
 * Holds the fixed catalogue of cauldron rituals and the logic that works on a map from item id to
 * held count. Given that map, it decides which rituals the held items can still become, how many
 * more of an item to take, and which ritual is exactly complete. Each Definition bundles its
 * Requirements with a cast time, four environment flags, an outcome and an optional output item.
 * ALL fixes the order in which every lookup scans them. acceptAmount and complete both filter
 * through compatible first, so holding any item a ritual doesn't use, or too many of one it does,
 * rules that ritual out.
 */
package dev.garmetix.ritual;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MourningRituals {
    /**
     * Only ingredient id here outside the minecraft namespace; DRACULAS_LEGACY requires one of it.
     */
    public static final String DRACULA_BLOOD_GOBLET = "garmetix:dracula_blood_goblet";

    /**
     * Among the shown definitions only ITEM outcomes set outputItem; the other outcomes pass null.
     */
    public enum Outcome { DRACULA, ITEM, RAIN, ASCENSION }

    /**
     * The compact constructor rejects a null or blank id and any count of zero or less, so every
     * count is at least one and required() can use 0 to mean absent.
     */
    public record Requirement(String item, int count) {
        public Requirement {
            if (item == null || item.isBlank() || count <= 0) throw new IllegalArgumentException("Invalid ritual requirement");
        }
    }

    public record Definition(String id, List<Requirement> ingredients, int castTicks, boolean requiresHeat,
                             boolean requiresNight, boolean requiresOverworld, boolean requiresOpenSky,
                             Outcome outcome, String outputItem, int effectTicks) {
        /**
         * List.copyOf makes an unmodifiable copy, so later changes to the caller's list don't
         * reach the definition, and it throws on a null list or null element.
         */
        public Definition { ingredients = List.copyOf(ingredients); }
        /**
         * Linear scan returning the first matching requirement's count, or 0 when the item isn't
         * listed; if an item were listed twice, only its first entry would count.
         */
        public int required(String item) {
            for (Requirement requirement : ingredients) if (requirement.item().equals(item)) return requirement.count();
            return 0;
        }
        /**
         * Sum of all counts, for example 4+2+1+1+1 = 9 for DRACULA; complete compares the held
         * total against this.
         */
        public int totalItems() {
            int total = 0;
            for (Requirement requirement : ingredients) total += requirement.count();
            return total;
        }
    }

    /**
     * Each default returns the definition's own value, or a scale of 1.0, so an implementation
     * overrides only what it changes.
     */
    public interface RitualModifier {
        default int castTicks(Definition definition) { return definition.castTicks(); }
        default int effectTicks(Definition definition) { return definition.effectTicks(); }
        default double visualScale(Definition definition) { return 1.0; }
    }

    public static final RitualModifier NONE = new RitualModifier() {};

    /**
     * These ingredients mirror RitualRules.INGREDIENTS and REQUIRED, so change them together.
     */
    public static final Definition DRACULA = new Definition("dracula",
            List.of(new Requirement("minecraft:popped_chorus_fruit", 4),
                    new Requirement("minecraft:shulker_shell", 2),
                    new Requirement("minecraft:silence_armor_trim_smithing_template", 1),
                    new Requirement("minecraft:dragon_breath", 1),
                    new Requirement("minecraft:wither_skeleton_skull", 1)),
            RitualRules.DURATION, true, true, true, true, Outcome.DRACULA, null, 0);

    /**
     * The four armour rituals need heat only, take one diamond piece plus rarer drops, and yield a
     * garmetix item; cast time runs from 140 ticks for boots to 220 for the chestplate.
     */
    public static final Definition VAMPIRE_HELMET = new Definition("vampire_helmet",
            List.of(new Requirement("minecraft:diamond_helmet", 1),
                    new Requirement("minecraft:wither_skeleton_skull", 1),
                    new Requirement("minecraft:echo_shard", 2),
                    new Requirement("minecraft:phantom_membrane", 2),
                    new Requirement("minecraft:ghast_tear", 1)),
            160, true, false, false, false, Outcome.ITEM, "garmetix:vampire_helmet", 0);

    public static final Definition VAMPIRE_CHESTPLATE = new Definition("vampire_chestplate",
            List.of(new Requirement("minecraft:diamond_chestplate", 1),
                    new Requirement("minecraft:nether_star", 1),
                    new Requirement("minecraft:echo_shard", 4),
                    new Requirement("minecraft:phantom_membrane", 2),
                    new Requirement("minecraft:wither_rose", 1)),
            220, true, false, false, false, Outcome.ITEM, "garmetix:vampire_chestplate", 0);

    public static final Definition VAMPIRE_LEGGINGS = new Definition("vampire_leggings",
            List.of(new Requirement("minecraft:diamond_leggings", 1),
                    new Requirement("minecraft:wither_skeleton_skull", 1),
                    new Requirement("minecraft:echo_shard", 3),
                    new Requirement("minecraft:phantom_membrane", 2),
                    new Requirement("minecraft:wither_rose", 2)),
            200, true, false, false, false, Outcome.ITEM, "garmetix:vampire_leggings", 0);

    public static final Definition VAMPIRE_BOOTS = new Definition("vampire_boots",
            List.of(new Requirement("minecraft:diamond_boots", 1),
                    new Requirement("minecraft:echo_shard", 2),
                    new Requirement("minecraft:phantom_membrane", 2),
                    new Requirement("minecraft:crying_obsidian", 2),
                    new Requirement("minecraft:wither_rose", 1)),
            140, true, false, false, false, Outcome.ITEM, "garmetix:vampire_boots", 0);

    /**
     * Needs only the overworld flag and gives ASCENSION with no output item and no effect
     * duration.
     */
    public static final Definition DRACULAS_LEGACY = new Definition("draculas_legacy",
            List.of(new Requirement(DRACULA_BLOOD_GOBLET, 1),
                    new Requirement("minecraft:wither_rose", 1)),
            120, false, false, true, false, Outcome.ASCENSION, null, 0);

    /**
     * 12000 is the only nonzero effectTicks among these definitions.
     */
    public static final Definition WEEPING_SKIES = new Definition("weeping_skies",
            List.of(new Requirement("minecraft:blaze_rod", 1), new Requirement("minecraft:white_wool", 1)),
            80, false, false, true, false, Outcome.RAIN, null, 12000);

    /**
     * Order matters, because byId, acceptAmount and complete scan front to back and complete
     * returns the first exact match.
     */
    public static final List<Definition> ALL = List.of(
            DRACULA, VAMPIRE_HELMET, VAMPIRE_CHESTPLATE, VAMPIRE_LEGGINGS, VAMPIRE_BOOTS,
            WEEPING_SKIES, DRACULAS_LEGACY);

    public static final Set<String> ALL_INGREDIENTS;
    static {
        // LinkedHashSet keeps one entry for items shared by several rituals, such as echo_shard or
        // wither_rose, and keeps first-seen order, starting with DRACULA's ingredients.
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (Definition definition : ALL) for (Requirement requirement : definition.ingredients()) values.add(requirement.item());
        ALL_INGREDIENTS = Collections.unmodifiableSet(values);
    }

    private MourningRituals() {}

    public static Definition byId(String id) {
        // Null or blank ids return null without scanning, and an unknown id also returns null.
        if (id == null || id.isBlank()) return null;
        for (Definition definition : ALL) if (definition.id().equals(id)) return definition;
        return null;
    }

    // A ritual is still reachable if every held item belongs to it and none exceeds its required count.
    public static boolean compatible(Definition definition, Map<String, Integer> contents) {
        for (Map.Entry<String, Integer> entry : contents.entrySet()) {
            // Negative counts are clamped to 0 and then skipped, so an empty map fits every
            // ritual. For example, {echo_shard=3} fits VAMPIRE_LEGGINGS (needs 3) and
            // VAMPIRE_CHESTPLATE (needs 4) but not VAMPIRE_HELMET (needs 2).
            int count = Math.max(0, entry.getValue());
            if (count == 0) continue;
            int required = definition.required(entry.getKey());
            if (required == 0 || count > required) return false;
        }
        return true;
    }

    /**
     * Takes the largest shortfall for the item among rituals still compatible with contents,
     * capped at amount. Example: an empty map offered 5 echo_shard fits every ritual, the
     * shortfalls are 2, 4, 3 and 2, and 4 are accepted. With 4 already held, only the chestplate
     * stays compatible, its shortfall is 0, and nothing is taken.
     */
    public static int acceptAmount(Map<String, Integer> contents, String item, int amount) {
        if (item == null || amount <= 0) return 0;
        int current = Math.max(0, contents.getOrDefault(item, 0));
        int remaining = 0;
        for (Definition definition : ALL) {
            if (!compatible(definition, contents)) continue;
            int required = definition.required(item);
            // Rituals that don't use the item, or already hold enough of it, are skipped, so a
            // compatible ritual is never pushed past its count.
            if (required <= current) continue;
            remaining = Math.max(remaining, required - current);
        }
        return Math.min(amount, remaining);
    }

    /**
     * Returns the first ritual in ALL whose every requirement is held in exactly its count and
     * whose positive total equals totalItems; returns null if no ritual matches.
     */
    public static Definition complete(Map<String, Integer> contents) {
        for (Definition definition : ALL) {
            if (!compatible(definition, contents)) continue;
            boolean exact = true;
            for (Requirement requirement : definition.ingredients()) {
                // getOrDefault yields an Integer that is unboxed against the int count, so this
                // compares values, not references.
                if (contents.getOrDefault(requirement.item(), 0) != requirement.count()) { exact = false; break; }
            }
            if (!exact) continue;
            int total = 0;
            // Only positive counts are summed, matching how compatible ignores zero and negative
            // entries.
            for (int value : contents.values()) if (value > 0) total += value;
            if (total == definition.totalItems()) return definition;
        }
        return null;
    }

    /**
     * Clamps each count at zero before summing, for example {shulker_shell=2, dragon_breath=-1}
     * gives 2.
     */
    public static int total(Map<String, Integer> contents) {
        int total = 0;
        for (int value : contents.values()) total += Math.max(0, value);
        return total;
    }
}
