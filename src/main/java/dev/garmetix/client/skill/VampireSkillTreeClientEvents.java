/*
 * At the end of each client tick, drains the skill-tree key presses. If any were pressed, a player
 * field is present and no screen is open, it opens one tree. The hybrid tree wins, then vampire,
 * then werewolf, and the hunter tree is the fallback.
 */
package dev.garmetix.client.skill;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class VampireSkillTreeClientEvents {
    private VampireSkillTreeClientEvents() {
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        int level = ClientSupernaturalState.local().vampireLevel();
        int werewolfLevel = ClientSupernaturalState.local().werewolfLevel();
        boolean pressed = false;
        // Draining every queued click means several presses in one tick open only one screen, and
        // none carry over to the next tick.
        while (ReflectiveMinecraftAccess.consumeKeyClick(VampireSkillTreeKeys.OPEN_TREE)) {
            pressed = true;
        }
        if (!pressed) {
            return;
        }
        Object minecraft = ReflectiveMinecraftAccess.minecraftInstance();
        // A press while another screen is open is dropped rather than replacing that screen.
        if (minecraft == null
                || ReflectiveMinecraftAccess.field(minecraft, "f_91074_", "player") == null
                || ReflectiveMinecraftAccess.field(minecraft, "f_91080_", "screen") != null) {
            return;
        }
        Screen tree = ClientSupernaturalState.local().hybrid() ? new HybridSkillTreeScreen()
                : level > 0 ? new VampireSkillTreeScreen() : werewolfLevel > 0 ? new WerewolfSkillTreeScreen()
                : new HunterSkillTreeScreen();
        ReflectiveMinecraftAccess.invoke(minecraft, new String[] { "m_91152_", "setScreen" },
                new Class[] { Screen.class }, tree);
    }
}
