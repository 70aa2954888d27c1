// Stand-in for Minecraft 1.20.1's ItemStack; its name and lore are plain text in the tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, null);
    private final Item item;
    private final int count;
    private final CompoundTag tag;

    /**
     * Minecraft's takes an item and count; tags are set later.
     */
    public ItemStack(Item item, int count, CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    /**
     * Minecraft also treats air stacks as empty.
     */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Component m_41786_() {
        return m_41788_() ? Component.m_237113_(display().m_128423_("Name").m_7916_()) : item.name;
    }

    public boolean m_41788_() {
        return display() != null && display().m_128423_("Name") != null;
    }

    public boolean m_41790_() {
        return m_41793_();
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128423_("Enchantments") instanceof ListTag enchantments && !enchantments.isEmpty();
    }

    public boolean m_41614_() {
        return item != null && item.edible;
    }

    /**
     * Only name and lore lines here; Minecraft also adds enchantments, modifiers and other
     * details.
     */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(m_41786_()));
        if (display() != null && display().m_128423_("Lore") instanceof ListTag lore) {
            for (Tag line : lore) {
                lines.add(Component.m_237113_(line.m_7916_()));
            }
        }
        return lines;
    }

    private CompoundTag display() {
        return tag != null && tag.m_128423_("display") instanceof CompoundTag display ? display : null;
    }
}
