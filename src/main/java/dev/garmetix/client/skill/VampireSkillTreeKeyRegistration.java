/*
 * Registers the skill-tree key mapping on the mod event bus, on the client only.
 */
package dev.garmetix.client.skill;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireSkillTreeKeyRegistration {
    private VampireSkillTreeKeyRegistration() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(VampireSkillTreeKeys.OPEN_TREE);
    }
}
