// Stand-in for Minecraft's CombatRules: plain replacement so the mod runs without the game.
package net.minecraft.world.damagesource;

public class CombatRules {
    /**
     * getDamageAfterAbsorb: armor takes a share of the hit that grows with the armor, up to 80 %
     * (the game's cap) once the armor is 10 points more than the hit; toughness makes the hit count
     * as smaller against the armor.
     */
    public static float m_19272_(float damage, float armor, float toughness) {
        float hit = damage / (1.0F + toughness / 10.0F);
        return damage * (1.0F - 0.8F * Math.min(1.0F, armor / (10.0F + hit)));
    }
}
