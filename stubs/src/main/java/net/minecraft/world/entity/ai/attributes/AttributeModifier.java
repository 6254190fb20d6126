// Stand-in for Minecraft's AttributeModifier: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Equality here is identity, unlike Minecraft, where modifiers sharing an id are equal.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID id() { return id; }

    /** getAmount */
    public double m_22218_() { return amount; }

    public Operation operation() { return operation; }

    @Override
    public String toString() { return name + " " + operation + " " + amount; }
}
