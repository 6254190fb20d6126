// Stand-in for Minecraft's TagKey: the entry ids a tag holds (the game loads those from data packs).
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final Set<ResourceLocation> entries;

    /** Host-side form: the tag and its entries. */
    public TagKey(ResourceLocation location, Set<ResourceLocation> entries) {
        this.entries = entries;
    }

    /** Host-side: whether the entry with this id is in the tag. */
    public boolean contains(ResourceLocation id) { return entries.contains(id); }
}
