// Stand-in for DataFixerUpper's Codec: plain replacement so the mod runs without the game.
package com.mojang.serialization;

public interface Codec<A> {
}
