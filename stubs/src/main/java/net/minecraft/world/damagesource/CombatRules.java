// Stand-in for Minecraft's CombatRules: plain replacement so the mod runs without the game.
package net.minecraft.world.damagesource;

public class CombatRules {
    /** getDamageAfterAbsorb: armor lowers damage by up to 80%, toughness keeps armor working against big hits. */
    public static float m_19272_(float damage, float armor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float f1 = Math.max(armor * 0.2F, Math.min(armor - damage / f, 20.0F));
        return damage * (1.0F - f1 / 25.0F);
    }
}
