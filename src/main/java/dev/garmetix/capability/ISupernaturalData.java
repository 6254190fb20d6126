/*
 * Defines per-player supernatural state: vampire and werewolf levels, blood, current form and two
 * quest steps, plus NBT round-tripping and copying. A player counts as a vampire or werewolf when
 * that level is above zero, and as a hybrid when both are.
 */
package dev.garmetix.capability;

import net.minecraft.nbt.CompoundTag;

public interface ISupernaturalData {
    /**
     * Written into every serialized tag; SupernaturalPersistence rejects tags whose version is not
     * above zero.
     */
    int DATA_VERSION = 1;
    int MAX_LEVEL = 10;

    int vampireLevel();
    void setVampireLevel(int level);

    int werewolfLevel();
    void setWerewolfLevel(int level);

    int blood();
    void setBlood(int blood);
    int maxBlood();

    SupernaturalForm form();
    void setForm(SupernaturalForm form);

    int vampireQuestStep();
    void setVampireQuestStep(int step);

    int werewolfQuestStep();
    void setWerewolfQuestStep(int step);

    default boolean isVampire() {
        return vampireLevel() > 0;
    }

    default boolean isWerewolf() {
        return werewolfLevel() > 0;
    }

    default boolean isHybrid() {
        return isVampire() && isWerewolf();
    }

    CompoundTag serializeNBT();
    void deserializeNBT(CompoundTag nbt);

    void copyFrom(ISupernaturalData other);
}
