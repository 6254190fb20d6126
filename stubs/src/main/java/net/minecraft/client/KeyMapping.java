// Stand-in for Minecraft's KeyMapping: plain replacement so the mod runs without the game.
package net.minecraft.client;

public class KeyMapping {
    public final String name;
    /** The GLFW key code it is bound to. */
    public final int key;
    public final String category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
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
