// Stand-in for Minecraft's AttributeSupplier: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Map.copyOf(bases); }

    /** Host-side: each attribute with its base value. */
    public void forEach(BiConsumer<Attribute, Double> action) { bases.forEach(action); }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder add(Attribute attribute) { return m_22268_(attribute, attribute.defaultValue()); }

        /** add */
        public Builder m_22268_(Attribute attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
