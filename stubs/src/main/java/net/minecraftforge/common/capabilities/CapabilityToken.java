// Stand-in for Forge's CapabilityToken: plain replacement so the mod runs without the game.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;

public abstract class CapabilityToken<T> {
    /** The name of T, read from the anonymous subclass's generic superclass. */
    String getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0].getTypeName();
    }
}
