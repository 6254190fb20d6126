// Stand-in for Minecraft's MobEffect: plain replacement so the mod runs without the game.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    /** The amount is per level (amplifier + 1). */
    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** getDescriptionId */
    public String m_19481_() {
        var id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Host-side: applies this effect's attribute modifiers at the given amplifier. */
    public void addModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance == null) return;
            instance.m_22120_(m.id());
            instance.m_22118_(new AttributeModifier(m.id(), m.toString(), m.m_22218_() * (amplifier + 1), m.operation()));
        });
    }

    /** Host-side: takes this effect's attribute modifiers off again. */
    public void removeModifiers(LivingEntity entity) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) instance.m_22120_(m.id());
        });
    }

    /** Host-side: what the effect does on the ticks it acts (poison hurts, saturation feeds). */
    public void applyTick(LivingEntity entity, int amplifier, int duration) {
        if (this == MobEffects.f_19614_ && duration % Math.max(1, 25 >> amplifier) == 0 && entity.m_21223_() > 1) {
            entity.m_6469_(entity.m_269291_().magic(), 1);
        } else if (this == MobEffects.SATURATION && entity instanceof Player player && !entity.m_9236_().f_46443_) {
            player.m_36324_().m_38707_(amplifier + 1, 1.0F);
        }
    }
}
