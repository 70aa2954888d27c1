/*
 * Calls ItemLogicAnalyzer.analyze through a small helper. The tests check its categories, the
 * number signals and actions it reads from tooltip lines, and the paths it lists for a tag.
 */
package com.cyralor.itemdoclogger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ItemLogicAnalyzerTest {
    @Test
    void categoriesComeFromTooltipKeywordsTagKeysAndTheStack() {
        CompoundTag tag = new CompoundTag();
        ListTag enchantments = new ListTag();
        enchantments.add(new CompoundTag());
        tag.m_128365_("Enchantments", enchantments);
        tag.m_128365_("PublicBukkitValues", new CompoundTag());
        tag.m_128365_("AttributeModifiers", new ListTag());
        tag.m_128365_("CustomCooldown", IntTag.m_128679_(30));

        // The expected categories are in alphabetical order and come from the two lines, the four
        // tag keys and the helper's stack together.
        assertEquals(List.of("actionable", "attribute_nbt", "enchanted", "food", "mechanic_nbt", "plugin_nbt", "restriction",
                "visual_foil"), analyze(tag, "Right-click to eat", "Soulbound").categories());
    }

    @Test
    void numbersKeepTheirUnitsAndRepeatsAreDedupedPerLine() {
        // Three lines hold a bare 5, but only two 5s are expected: the second identical craft line
        // adds none, and actions lists it once. "5 apples" keeps no unit, unlike strength,
        // seconds, mana and xp.
        ItemLogicAnalyzer.Analysis analysis = analyze(null, "+5 strength for 30 seconds", "$12.50 each, 10 mana, 20 xp", "5 apples",
                "Click to craft 5 apples", "Click to craft 5 apples");

        assertEquals(List.of("+5 strength", "30 seconds", "$12.50", "10 mana", "20 xp", "5", "5"),
                analysis.numbers().stream().map(ItemLogicAnalyzer.NumberSignal::value).toList());
        assertEquals(List.of("Click to craft 5 apples"), analysis.actions());
    }

    @Test
    void nbtPathsIndexListsStopAtTheDepthLimitAndCutLongPreviews() {
        CompoundTag tag = new CompoundTag();
        ListTag lore = new ListTag();
        // A worked cut: 161 a's become 157 a's plus three dots, 160 characters in all, while 160
        // b's stay whole.
        lore.add(StringTag.m_129297_("a".repeat(161)));
        lore.add(StringTag.m_129297_("b".repeat(160)));
        tag.m_128365_("lore", lore);
        CompoundTag deepest = tag;
        // Twenty nested compounds under n, deeper than the listing goes.
        for (int level = 0; level < 20; level++) {
            CompoundTag child = new CompoundTag();
            deepest.m_128365_("n", child);
            deepest = child;
        }

        List<String> paths = analyze(tag).nbtPaths();

        assertEquals(List.of("lore (list)", "lore[0] (string) = " + "a".repeat(157) + "...", "lore[1] (string) = " + "b".repeat(160),
                "n (compound)"), paths.subList(0, 4));
        // 17 levels below the root at most.
        assertEquals("n" + ".n".repeat(16) + " (compound)", paths.get(paths.size() - 1));
    }

    private static ItemLogicAnalyzer.Analysis analyze(CompoundTag tag, String... lines) {
        // Keys are sorted the same way ItemDocStore sorts them. The tag goes both on the stack and
        // in its own argument, just as record passes them.
        List<String> keys = tag == null ? List.of() : tag.m_128431_().stream().sorted().toList();
        return ItemLogicAnalyzer.analyze(new ItemStack(new Item("Apple", true), 1, tag), List.of(lines), tag, keys);
    }
}
