// Stand-in for Minecraft 1.20.1's AbstractContainerMenu.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;

public class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = new NonNullList<>();
    public final int f_38840_;

    /**
     * Minecraft's also takes a MenuType.
     */
    public AbstractContainerMenu(int containerId) {
        f_38840_ = containerId;
    }
}
