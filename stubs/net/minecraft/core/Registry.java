// Stand-in for Minecraft 1.20.1's Registry.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    Optional<ResourceKey<T>> m_7854_(T value);

    ResourceLocation m_7981_(T value);

    /**
     * Real Registry.register is static.
     */
    T register(String id, T value);
}
