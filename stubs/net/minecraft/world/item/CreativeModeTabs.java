// Stand-in for Minecraft 1.20.1's CreativeModeTabs.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;

public final class CreativeModeTabs {
    private CreativeModeTabs() {
    }

    public static List<CreativeModeTab> m_257478_() {
        List<CreativeModeTab> tabs = new ArrayList<>();
        BuiltInRegistries.f_279662_.forEach(tabs::add);
        return tabs;
    }
}
