// Stand-in for Minecraft's WalkAnimationState: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** update */
    public void m_267566_(float movement, float multiplier) {
        speedOld = speed;
        speed += (Math.min(movement, 1.0F) - speed) * multiplier;
        position += speed;
    }

    /** speed */
    public float m_267731_() { return speed; }

    /** speed(partialTick) */
    public float m_267711_(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }

    /** position(partialTick) */
    public float m_267590_(float partialTick) { return position - speed * (1.0F - partialTick); }
}
