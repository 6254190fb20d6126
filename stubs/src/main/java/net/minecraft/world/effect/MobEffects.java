// Stand-in for Minecraft's MobEffects: plain replacement so the mod runs without the game.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Effects are built here with no category or colour, unlike the game, where each has a beneficial,
 * harmful or neutral category and a particle colour.
 */
public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = register("speed", new MobEffect()
            .addAttributeModifier(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = register("slowness", new MobEffect()
            .addAttributeModifier(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** JUMP */
    public static final MobEffect f_19603_ = register("jump_boost", new MobEffect());
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = register("resistance", new MobEffect());
    public static final MobEffect FIRE_RESISTANCE = register("fire_resistance", new MobEffect());
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect());
    /** WEAKNESS */
    public static final MobEffect f_19613_ = register("weakness", new MobEffect()
            .addAttributeModifier(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    /** POISON */
    public static final MobEffect f_19614_ = register("poison", new MobEffect());
    public static final MobEffect SATURATION = register("saturation", new MobEffect());

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
