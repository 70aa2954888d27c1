// Stand-in for Minecraft 1.20.1's CompoundTag; its text lists keys sorted, as SNBT does.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new TreeMap<>();

    /**
     * Sorted here; Minecraft gives hash order.
     */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    @Override
    public String m_7916_() {
        // Keys are never quoted here, unlike real SNBT.
        return tags.entrySet().stream().map(entry -> entry.getKey() + ":" + StringTag.snbt(entry.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    @Override
    public byte m_7060_() {
        return 10;
    }
}
