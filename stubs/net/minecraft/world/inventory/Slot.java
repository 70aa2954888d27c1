// Stand-in for Minecraft 1.20.1's Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private final ItemStack stack;
    private final int containerSlot;
    private final boolean active;
    public final int f_40220_;
    public final int f_40221_;

    /**
     * Holds a fixed stack; Minecraft's Slot reads its item from a container.
     */
    public Slot(ItemStack stack, int containerSlot, int x, int y, boolean active) {
        this.stack = stack;
        this.containerSlot = containerSlot;
        this.active = active;
        f_40220_ = x;
        f_40221_ = y;
    }

    public boolean m_6657_() {
        return !stack.m_41619_();
    }

    public ItemStack m_7993_() {
        return stack;
    }

    public int m_150661_() {
        return containerSlot;
    }

    public boolean m_6659_() {
        return active;
    }
}
