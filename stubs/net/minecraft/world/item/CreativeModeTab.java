// Stand-in for Minecraft 1.20.1's CreativeModeTab.
package net.minecraft.world.item;

import java.util.Collection;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Type type;
    private final Collection<ItemStack> displayItems;
    private final Collection<ItemStack> searchTabItems;

    /**
     * Items are given directly; Minecraft's tabs start empty until their contents are built.
     */
    public CreativeModeTab(String displayName, Type type, Collection<ItemStack> displayItems, Collection<ItemStack> searchTabItems) {
        this.displayName = Component.m_237113_(displayName);
        this.type = type;
        this.displayItems = displayItems;
        this.searchTabItems = searchTabItems;
    }

    public Collection<ItemStack> m_260957_() {
        return displayItems;
    }

    public Collection<ItemStack> m_261235_() {
        return searchTabItems;
    }

    public Component m_40786_() {
        return displayName;
    }

    public Type m_257962_() {
        return type;
    }

    public enum Type {
        CATEGORY, INVENTORY, HOTBAR, SEARCH
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }
}
