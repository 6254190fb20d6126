// Stand-in for Minecraft's CollisionContext: plain replacement so the mod runs without the game.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
