// Stand-in for Minecraft's DamageTypeTags: the damage type tags the mod checks, with vanilla's entries.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /** IS_FIRE */
    public static final TagKey<DamageType> f_268415_ = tag("is_fire", "in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball");
    /** BYPASSES_INVULNERABILITY */
    public static final TagKey<DamageType> f_268745_ = tag("bypasses_invulnerability", "out_of_world", "generic_kill");
    /** BYPASSES_ARMOR */
    public static final TagKey<DamageType> f_268490_ = tag("bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall",
            "generic", "wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world",
            "generic_kill", "sonic_boom", "outside_border");

    private static TagKey<DamageType> tag(String id, String... types) {
        // Entries are fixed here; the game reads them from data packs, which can add or remove
        // types.
        return new TagKey<>(new ResourceLocation("minecraft", id),
                Arrays.stream(types).map(type -> new ResourceLocation("minecraft", type)).collect(Collectors.toUnmodifiableSet()));
    }
}
