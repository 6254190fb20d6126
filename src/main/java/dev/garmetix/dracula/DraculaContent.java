/*
 * Registers the Dracula entity type and three sound events on the mod event bus, and supplies the
 * entity's attributes. The static fields stay null until register runs for their registry key.
 * attributes() and the renderer read DRACULA, so they rely on the entity-type registration having
 * already run.
 */
package dev.garmetix.dracula;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class DraculaContent {
  public static EntityType<Dracula> DRACULA;
  public static SoundEvent GREETING;
  public static SoundEvent FAREWELL;
  public static SoundEvent HEARTBEAT;

  /**
   * Every id is in the "garmetix" namespace, so id("dracula") gives garmetix:dracula.
   */
  public static ResourceLocation id(String path) { return new ResourceLocation("garmetix", path); }

  @SubscribeEvent
  public static void register(RegisterEvent event) {
    event.register(ForgeRegistries.Keys.ENTITY_TYPES, helper -> {
      // The builder is given the Dracula constructor and MobCategory.MISC. The string passed to
      // m_20712_ matches the id the type is registered under below.
      DRACULA = EntityType.Builder.<Dracula>m_20704_(Dracula::new, MobCategory.MISC)
        .m_20699_(0.65f, 2.05f).m_20719_().m_20702_(10)
        .m_20712_("garmetix:dracula");
      helper.register(id("dracula"), DRACULA);
    });
    event.register(ForgeRegistries.Keys.SOUND_EVENTS, helper -> {
      // Each SoundEvent is created from the same id it is registered under, so a changed path must
      // be changed in both calls.
      GREETING = SoundEvent.m_262824_(id("dracula.greeting"));
      FAREWELL = SoundEvent.m_262824_(id("dracula.farewell"));
      HEARTBEAT = SoundEvent.m_262824_(id("ancient_blood.heartbeat"));
      helper.register(id("dracula.greeting"), GREETING);
      helper.register(id("dracula.farewell"), FAREWELL);
      helper.register(id("ancient_blood.heartbeat"), HEARTBEAT);
    });
  }

  @SubscribeEvent
  public static void attributes(EntityAttributeCreationEvent event) {
    // Starts from Mob.m_21552_ and overrides three attributes with 100, 0 and 1. If DRACULA were
    // still null here, the attributes would be put under a null key.
    event.put(DRACULA, Mob.m_21552_()
      .m_22268_(Attributes.f_22276_, 100D).m_22268_(Attributes.f_22279_, 0D).m_22268_(Attributes.f_22278_, 1D).m_22265_());
  }
}
