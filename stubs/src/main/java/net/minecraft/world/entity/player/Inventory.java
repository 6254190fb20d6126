// Stand-in for Minecraft's Inventory: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** Slots 0-35 main (0-8 the hotbar), 36-39 armor (feet to head), 40 the offhand. */
    public static final int SIZE = 41, OFFHAND = 40, ARMOR = 36;
    private final ItemStack[] slots = new ItemStack[SIZE];
    /** The hotbar slot in the main hand. */
    public int selected;

    public Inventory() { Arrays.fill(slots, ItemStack.f_41583_); }

    /** getContainerSize */
    public int m_6643_() { return SIZE; }

    /** getItem */
    public ItemStack m_8020_(int slot) { return slots[slot]; }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }

    /** setChanged: nothing to resend in the host. */
    public void m_6596_() {}

    /** add: fills matching stacks, then empty main slots; the given stack shrinks by what went in; true when some went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        for (int i = 0; i < ARMOR && !stack.m_41619_(); i++) {
            ItemStack slot = slots[i];
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && slot.m_41783_() == null && stack.m_41783_() == null) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < ARMOR && !stack.m_41619_(); i++) {
            if (slots[i].m_41619_()) {
                slots[i] = stack.m_41777_();
                stack.m_41764_(0);
            }
        }
        return stack.m_41613_() < before;
    }
}
