// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered under minecraft: ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    private SoundEvents() {}

    /** RAVAGER_ATTACK */
    public static final SoundEvent f_12357_ = register("entity.ravager.attack");
    /** RAVAGER_DEATH */
    public static final SoundEvent f_12359_ = register("entity.ravager.death");
    /** RAVAGER_HURT */
    public static final SoundEvent f_12360_ = register("entity.ravager.hurt");
    /** RAVAGER_ROAR */
    public static final SoundEvent f_12363_ = register("entity.ravager.roar");
    /** WOLF_HOWL */
    public static final SoundEvent f_12620_ = register("entity.wolf.howl");

    static {
        // Sounds the mod looks up by id only.
        for (String id : new String[]{"entity.fox.bite", "entity.witch.drink", "item.bucket.empty", "item.bucket.fill",
                "block.respawn_anchor.charge", "block.respawn_anchor.deplete", "block.respawn_anchor.set_spawn",
                "block.end_portal.spawn", "entity.warden.heartbeat", "entity.ghast.ambient", "block.amethyst_block.chime",
                "block.enchantment_table.use", "block.beacon.activate", "item.armor.equip_netherite"}) {
            // The game has every vanilla sound registered at startup; these ids register only when
            // this class initializes, which looking one up by id does not trigger.
            register(id);
        }
    }

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        SoundEvent sound = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, sound);
        return sound;
    }
}
