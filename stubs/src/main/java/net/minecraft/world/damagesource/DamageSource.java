// Stand-in for Minecraft's DamageSource: plain replacement so the mod runs without the game.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    /** getEntity: who caused the damage. */
    public Entity m_7639_() { return causing; }

    /** getDirectEntity */
    public Entity m_7640_() { return direct; }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type.m_135782_()); }

    @Override
    public String toString() { return "DamageSource (" + type.m_135782_() + ")"; }
}
