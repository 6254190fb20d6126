/*
 * Stores one player's supernatural state and keeps it in range. Every setter clamps its input,
 * blood is capped by a capacity derived from both levels, and losing a level drops the forms tied
 * to it. Loading replays stored ints through the setters, so saved data is clamped the same way as
 * live changes.
 */
package dev.garmetix.capability;

import net.minecraft.nbt.CompoundTag;

public final class SupernaturalData implements ISupernaturalData {
    /**
     * Blood capacity indexed by vampire level, 0 through MAX_LEVEL. Index 0 is never read because
     * maxBlood returns 0 first.
     */
    private static final int[] BLOOD_CAPACITY = new int[]{0, 750, 1000, 1250, 1500, 1750, 2000, 2250, 2500, 3250, 3500};

    private int vampireLevel;
    private int werewolfLevel;
    private int blood;
    private SupernaturalForm form = SupernaturalForm.HUMAN;
    private int vampireQuestStep;
    private int werewolfQuestStep;

    @Override
    public int vampireLevel() {
        return vampireLevel;
    }

    @Override
    public void setVampireLevel(int level) {
        this.vampireLevel = clamp(level, 0, ISupernaturalData.MAX_LEVEL);
        // Capacity depends on the vampire level, so blood is re-clamped; dropping to level 0
        // empties it.
        this.blood = clamp(blood, 0, maxBlood());
        if (vampireLevel == 0 && (form == SupernaturalForm.BAT_SWARM || form == SupernaturalForm.BAT)) {
            form = SupernaturalForm.HUMAN;
        }
    }

    @Override
    public int werewolfLevel() {
        return werewolfLevel;
    }

    @Override
    public void setWerewolfLevel(int level) {
        this.werewolfLevel = clamp(level, 0, ISupernaturalData.MAX_LEVEL);
        // Becoming a werewolf lowers a vampire's capacity, so blood is re-clamped here too.
        this.blood = clamp(blood, 0, maxBlood());
        if (werewolfLevel == 0 && (form == SupernaturalForm.WOLF || form == SupernaturalForm.WOLFMAN)) {
            form = SupernaturalForm.HUMAN;
        }
    }

    @Override
    public int blood() {
        return blood;
    }

    @Override
    public void setBlood(int blood) {
        this.blood = clamp(blood, 0, maxBlood());
    }

    @Override
    public int maxBlood() {
        if (vampireLevel <= 0) {
            return 0;
        }
        int base = BLOOD_CAPACITY[vampireLevel];
        // Hybrids keep 67% of the base, rounded down. For example, level 2 gives 1000, so a hybrid
        // gets 670.
        return werewolfLevel > 0 ? (int) Math.floor(base * 0.67D) : base;
    }

    @Override
    public SupernaturalForm form() {
        return form;
    }

    @Override
    public void setForm(SupernaturalForm form) {
        this.form = form == null ? SupernaturalForm.HUMAN : form;
    }

    @Override
    public int vampireQuestStep() {
        return vampireQuestStep;
    }

    @Override
    public void setVampireQuestStep(int step) {
        this.vampireQuestStep = Math.max(0, step);
    }

    @Override
    public int werewolfQuestStep() {
        return werewolfQuestStep;
    }

    @Override
    public void setWerewolfQuestStep(int step) {
        this.werewolfQuestStep = Math.max(0, step);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        NbtIntAccess.putInt(tag, "DataVersion", DATA_VERSION);
        NbtIntAccess.putInt(tag, "VampireLevel", vampireLevel);
        NbtIntAccess.putInt(tag, "WerewolfLevel", werewolfLevel);
        NbtIntAccess.putInt(tag, "Blood", blood);
        // Saved by ordinal, so reordering SupernaturalForm constants changes what stored ids load
        // as.
        NbtIntAccess.putInt(tag, "Form", form.ordinal());
        NbtIntAccess.putInt(tag, "VampireQuestStep", vampireQuestStep);
        NbtIntAccess.putInt(tag, "WerewolfQuestStep", werewolfQuestStep);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Levels are restored before blood because setBlood clamps to maxBlood. Restoring blood
        // first would clamp it against the old levels, which gives 0 on fresh data.
        setVampireLevel(NbtIntAccess.getInt(tag, "VampireLevel"));
        setWerewolfLevel(NbtIntAccess.getInt(tag, "WerewolfLevel"));
        setBlood(NbtIntAccess.getInt(tag, "Blood"));
        setForm(SupernaturalForm.byId(NbtIntAccess.getInt(tag, "Form")));
        setVampireQuestStep(NbtIntAccess.getInt(tag, "VampireQuestStep"));
        setWerewolfQuestStep(NbtIntAccess.getInt(tag, "WerewolfQuestStep"));
    }

    @Override
    public void copyFrom(ISupernaturalData other) {
        // Copying through NBT applies the same clamping as loading.
        deserializeNBT(other.serializeNBT());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
