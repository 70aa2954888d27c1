// Stand-in for Minecraft 1.20.1's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Both start empty; the real registries come filled.
     */
    public static final DefaultedRegistry<Item> f_257033_ = new MappedRegistry<>();
    public static final Registry<CreativeModeTab> f_279662_ = new MappedRegistry<>();

    private BuiltInRegistries() {
    }
}
