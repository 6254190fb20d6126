// Stand-in for Forge's LivingExperienceDropEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LivingExperienceDropEvent extends LivingEvent {
    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int originalExperience) { super(entity); }

    @Override
    public boolean isCancelable() { return true; }

    /** setDroppedExperience: the host drops no experience. */
    public void setDroppedExperience(int experience) {}
}
