// Stand-in for Minecraft's EntityType: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each type holds only a factory, a size and a fire-immunity flag, whereas the game's type also
 * keeps its spawn category, client tracking range and update interval.
 */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** PLAYER: players are made by the server, never by the type. */
    public static final EntityType<Player> PLAYER = vanilla("player", (t, l) -> null, 0.6F, 1.8F,
            LivingEntity.livingAttributes().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25F, 0.25F, null);
    /** BAT */
    public static final EntityType<Bat> f_20549_ = vanilla("bat", Bat::new, 0.5F, 0.9F,
            Mob.m_21552_().m_22268_(Attributes.f_22276_, 6));
    /** WOLF */
    public static final EntityType<Wolf> f_20499_ = vanilla("wolf", Wolf::new, 0.6F, 0.85F,
            Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22276_, 8).m_22268_(Attributes.f_22281_, 2));
    public static final EntityType<Villager> VILLAGER = vanilla("villager", Villager::new, 0.6F, 1.95F, Villager.m_35503_());
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Zombie::new, 0.6F, 1.95F,
            Monster.m_33035_().m_22268_(Attributes.f_22277_, 35).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3)
                    .m_22268_(Attributes.f_22284_, 2));
    public static final EntityType<Skeleton> SKELETON = vanilla("skeleton", Skeleton::new, 0.6F, 1.99F,
            Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25));
    public static final EntityType<Spider> SPIDER = vanilla("spider", Spider::new, 1.4F, 0.9F,
            Monster.m_33035_().m_22268_(Attributes.f_22276_, 16).m_22268_(Attributes.f_22279_, 0.3));
    public static final EntityType<Creeper> CREEPER = vanilla("creeper", Creeper::new, 0.6F, 1.7F,
            Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25));
    public static final EntityType<Witch> WITCH = vanilla("witch", Witch::new, 0.6F, 1.95F,
            Monster.m_33035_().m_22268_(Attributes.f_22276_, 26).m_22268_(Attributes.f_22279_, 0.25));
    public static final EntityType<IronGolem> IRON_GOLEM = vanilla("iron_golem", IronGolem::new, 1.4F, 2.7F,
            Mob.m_21552_().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22278_, 1)
                    .m_22268_(Attributes.f_22281_, 15));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float width, float height,
                                                            AttributeSupplier.Builder attributes) {
        EntityType<T> type = new EntityType<>(factory, new EntityDimensions(width, height), false);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        if (attributes != null) DefaultAttributes.put(type, attributes.m_22265_());
        return type;
    }

    /** create: a new entity of this type in the level (null for players). */
    public T m_20615_(Level level) { return factory.create(this, level); }

    public EntityDimensions dimensions() { return dimensions; }

    /** The translation key, from the registry id. */
    public String descriptionId() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() { return descriptionId(); }

    /**
     * Keeps only size and fire immunity; the game's builder also offers settings such as noSave,
     * noSummon, canSpawnFarFromPlayer, immuneTo and updateInterval.
     */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** of: the host spawns nothing naturally, so the category is not kept. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            dimensions = new EntityDimensions(width, height);
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        /** clientTrackingRange: the host tracks every entity. */
        public Builder<T> m_20702_(int range) { return this; }

        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions, fireImmune); }
    }
}
