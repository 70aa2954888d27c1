// Stand-in for Minecraft 1.20.1's CreativeModeInventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    /**
     * Minecraft's constructor takes a player instead.
     */
    public CreativeModeInventoryScreen(AbstractContainerMenu menu, Component title) {
        super(menu, title);
    }
}
