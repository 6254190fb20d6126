/*
 * Registers one entity type on the mod event bus and then supplies its attributes when the
 * attribute creation event fires. The static field stays null until the registry callback runs, so
 * the attribute handler and the factory both check it first. Before registration, create returns
 * null.
 */
package dev.garmetix.vampire;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GarmetixEntities {
    public static EntityType<VampireVillager> VAMPIRE_VILLAGER;

    private GarmetixEntities() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.ENTITY_TYPES, helper -> {
            // The category is looked up by constant name, which throws IllegalArgumentException if
            // no MobCategory constant has that name.
            MobCategory category = Enum.valueOf(MobCategory.class, "CREATURE");
            VAMPIRE_VILLAGER = EntityType.Builder.m_20704_(VampireVillager::new, category)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("garmetix:vampire_villager");
            // The key given to the registry matches the id string passed to the builder above.
            helper.register(new ResourceLocation("garmetix", "vampire_villager"), VAMPIRE_VILLAGER);
        });
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // If registration has not run, no attributes are put for the type.
        if (VAMPIRE_VILLAGER != null) {
            event.put(VAMPIRE_VILLAGER, Villager.m_35503_().m_22265_());
        }
    }

    public static VampireVillager create(ServerLevel level) {
        // Callers must handle a null result, which comes back whenever this is called before the
        // registry event.
        return VAMPIRE_VILLAGER == null ? null : new VampireVillager(VAMPIRE_VILLAGER, level);
    }
}
