// Stand-in for Minecraft's TagKey: a tag's id with the entry ids it holds (the game loads those from data packs).
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<ResourceLocation> entries;

    /** Host-side form: the tag and its entries. */
    public TagKey(ResourceLocation location, Set<ResourceLocation> entries) {
        this.location = location;
        this.entries = entries;
    }

    /** location */
    public ResourceLocation f_203868_() { return location; }

    /** Host-side: whether the entry with this id is in the tag. */
    public boolean contains(ResourceLocation id) { return entries.contains(id); }
}
