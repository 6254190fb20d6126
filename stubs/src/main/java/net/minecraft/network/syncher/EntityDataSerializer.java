// Stand-in for Minecraft's EntityDataSerializer: names the type a synced entity value has.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
