// Stand-in for Forge's NamedGuiOverlay: plain replacement so the mod runs without the game.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
