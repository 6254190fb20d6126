// Stand-in for Minecraft's ArmorMaterial: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getDurabilityForType */
    int m_266425_(ArmorItem.Type type);
}
