// Stand-in for Minecraft 1.20.1's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Accepts mixed types; Minecraft's rejects them.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public String m_7916_() {
        return stream().map(StringTag::snbt).collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public byte m_7060_() {
        return 9;
    }
}
