// Stand-in for Minecraft's DamageType: the registry type of damage kinds; sources name theirs by ResourceKey.
package net.minecraft.world.damagesource;

public class DamageType {
}
