// Stand-in for Minecraft 1.20.1's IntTag.
package net.minecraft.nbt;

public class IntTag implements Tag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /**
     * Always new; Minecraft caches small values.
     */
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    @Override
    public String m_7916_() {
        return Integer.toString(value);
    }

    @Override
    public byte m_7060_() {
        return 3;
    }
}
