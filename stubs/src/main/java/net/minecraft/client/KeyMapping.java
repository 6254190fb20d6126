// Stand-in for Minecraft's KeyMapping: plain replacement so the mod runs without the game.
package net.minecraft.client;

public class KeyMapping {
    /** The GLFW key code it is bound to. */
    public final int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    /** consumeClick: true once per press not yet consumed */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** Host: the key goes down, counting one click. */
    public void press() {
        down = true;
        clickCount++;
    }

    /** Host: the key comes up. */
    public void release() { down = false; }
}
