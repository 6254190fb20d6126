// Stand-in for Minecraft's Player: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
}
