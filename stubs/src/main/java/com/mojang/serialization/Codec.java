// Stand-in for DataFixerUpper's Codec: plain replacement so the mod runs without the game.
package com.mojang.serialization;

import java.util.Map;

/** Decodes a value from its named fields (the stand-in reads no JSON or NBT through codecs). */
@FunctionalInterface
public interface Codec<A> {
    A decode(Map<String, Object> fields);
}
