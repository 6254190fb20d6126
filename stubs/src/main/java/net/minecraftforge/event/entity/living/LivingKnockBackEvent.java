// Stand-in for Forge's LivingKnockBackEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingKnockBackEvent extends LivingEvent {
    private float strength;
    private double ratioX, ratioZ;

    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        super(entity);
        this.strength = strength;
        this.ratioX = ratioX;
        this.ratioZ = ratioZ;
    }

    @Override
    public boolean isCancelable() { return true; }

    public float getStrength() { return strength; }

    public void setStrength(float strength) { this.strength = strength; }

    /**
     * The ratios are read-only here; Forge also lets listeners set them.
     */
    public double getRatioX() { return ratioX; }

    public double getRatioZ() { return ratioZ; }
}
