// Stand-in for Minecraft 1.20.1's MappedRegistry.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements DefaultedRegistry<T> {
    private final Map<String, T> values = new LinkedHashMap<>();

    @Override
    public T register(String id, T value) {
        values.put(new ResourceLocation(id).toString(), value);
        return value;
    }

    /**
     * Unregistered values give null here; a real defaulted registry, as for items, gives its
     * default key.
     */
    @Override
    public ResourceLocation m_7981_(T value) {
        return values.entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(entry -> new ResourceLocation(entry.getKey())).findFirst().orElse(null);
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(m_7981_(value)).map(ResourceKey::new);
    }

    @Override
    public Iterator<T> iterator() {
        return values.values().iterator();
    }
}
