// Stand-in for Minecraft 1.20.1's StringTag.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag m_129297_(String data) {
        return new StringTag(data);
    }

    @Override
    public String m_7916_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    /** Inside a compound or list, strings are quoted. */
    static String snbt(Tag tag) {
        return tag instanceof StringTag ? '"' + tag.m_7916_().replace("\\", "\\\\").replace("\"", "\\\"") + '"' : tag.m_7916_();
    }
}
