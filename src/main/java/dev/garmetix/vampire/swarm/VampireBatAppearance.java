/*
 * Gives a bat the AVATAR_NAME translatable name and AVATAR_TAG, and recognises avatars by that
 * name alone. BatSwarmEvents.oldSummon uses the tag to drop avatars loaded from disk.
 */
package dev.garmetix.vampire.swarm;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ambient.Bat;

/** Names a normal bat as a vampiric avatar and recognises such bats. */
public final class VampireBatAppearance {
    public static final String AVATAR_NAME = "entity.garmetix.vampire_bat";
    public static final String AVATAR_TAG = "garmetix.vampire_avatar";

    private VampireBatAppearance() {
    }

    /**
     * Non-bats are returned unchanged; the same entity is returned either way so calls can chain.
     */
    public static Entity markAvatar(Entity bat) {
        if (bat instanceof Bat) {
            bat.m_6593_(Component.m_237115_(AVATAR_NAME));
            bat.m_20340_(false);
            bat.m_20049_(AVATAR_TAG);
        }
        return bat;
    }

    /**
     * Only the translation key is compared, so a bat given this translatable name counts even
     * without the tag, while a literal name with the same text does not.
     */
    public static boolean isAvatar(Entity bat) {
        if (!(bat instanceof Bat)) {
            return false;
        }
        Component name = bat.m_7770_();
        return name != null
                && name.m_214077_() instanceof TranslatableContents translation
                && AVATAR_NAME.equals(translation.m_237508_());
    }
}
