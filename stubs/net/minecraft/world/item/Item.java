// Stand-in for Minecraft 1.20.1's Item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    final Component name;
    final boolean edible;

    /**
     * Minecraft's takes Item.Properties instead.
     */
    public Item(String name, boolean edible) {
        this.name = Component.m_237113_(name);
        this.edible = edible;
    }
}
