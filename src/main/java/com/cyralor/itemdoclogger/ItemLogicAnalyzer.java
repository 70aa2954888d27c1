/*
 * Turns an item stack's tooltip lines, top-level tag keys and NBT tree into keyword-based
 * categories and lists of matching lines. analyze lowercases each non-blank line and sends it
 * through substring keyword groups and a number regex. It then checks tag key names for a few
 * substrings, adds labels from the stack's own boolean checks and flattens the NBT into "path
 * (type) = value" strings. Finally it deduplicates the lists and packs them into an Analysis
 * record. No state is kept between calls beyond the compiled pattern.
 */
package com.cyralor.itemdoclogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Static-only helper: the private constructor blocks instantiation.
 */
final class ItemLogicAnalyzer {
    /**
     * Matches an optional "$", an optional sign, digits with at most one "." or "," fraction, and
     * an optional unit. For example, "+12% damage" yields "+12%". With no unit, the trailing
     * whitespace matched by \s* is trimmed by the caller. Alternation takes the first unit that
     * matches, so longer units come before their prefixes ("seconds" before "s").
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile(
            "(?i)([$]?[+-]?\\d+(?:[.,]\\d+)?\\s*(?:%|xp|x|seconds|second|secs|sec|strength|speed|s|minutes|minute|mins|min|mana|m|hours|hour|hr|hp|h|coins?|tokens?|gems?|levels|level|lvl|damage|defense|blocks?)?)"
    );

    private ItemLogicAnalyzer() {
    }

    static Analysis analyze(ItemStack stack, List<String> tooltipLines, CompoundTag tag, List<String> tagKeys) {
        // The TreeSet removes repeated category labels and keeps them in alphabetical order in the
        // result.
        Set<String> categories = new TreeSet<>();
        List<String> actions = new ArrayList<>();
        List<String> requirements = new ArrayList<>();
        List<String> economy = new ArrayList<>();
        List<String> stats = new ArrayList<>();
        List<String> restrictions = new ArrayList<>();
        List<String> rewards = new ArrayList<>();
        List<String> pluginData = new ArrayList<>();
        List<NumberSignal> numbers = new ArrayList<>();
        List<String> nbtPaths = new ArrayList<>();

        for (String line : tooltipLines) {
            // Null lines count as blank and are skipped. Matching uses the lowercase form, but the
            // stored text keeps its original case, trimmed.
            String clean = line == null ? "" : line.trim();
            if (clean.isBlank()) {
                continue;
            }

            String lower = clean.toLowerCase(Locale.ROOT);
            collectTooltipSignals(clean, lower, categories, actions, requirements, economy, stats, restrictions, rewards);
            collectNumbers(clean, numbers);
        }

        // Matching is by substring on the lowercased key, so one key can fall into several groups.
        // For example, "CustomCooldown" adds both plugin_nbt and mechanic_nbt and two pluginData
        // lines.
        for (String key : tagKeys) {
            String lower = key.toLowerCase(Locale.ROOT);
            if (lower.contains("publicbukkitvalues") || lower.contains("custom") || lower.contains("plugin")) {
                categories.add("plugin_nbt");
                pluginData.add("top-level NBT key: " + key);
            }
            if (lower.contains("attributes") || lower.contains("modifier")) {
                categories.add("attribute_nbt");
            }
            if (lower.contains("cooldown") || lower.contains("uses") || lower.contains("charges")) {
                categories.add("mechanic_nbt");
                pluginData.add("mechanic-like NBT key: " + key);
            }
        }

        // Each of these four boolean checks on the stack adds one fixed label.
        if (stack.m_41788_()) {
            categories.add("custom_named");
        }
        if (stack.m_41790_()) {
            categories.add("visual_foil");
        }
        if (stack.m_41793_()) {
            categories.add("enchanted");
        }
        if (stack.m_41614_()) {
            categories.add("food");
        }
        // The NBT walk starts with an empty path so top-level keys appear without a leading dot.
        // It is skipped when the tag is null or m_128456_() is true.
        if (tag != null && !tag.m_128456_()) {
            collectNbtPaths(tag, "", 0, nbtPaths);
        }

        // Every list except nbtPaths is deduplicated. Keeping first-seen order holds the tooltip
        // order.
        return new Analysis(
                new ArrayList<>(categories),
                dedupe(actions),
                dedupe(requirements),
                dedupe(economy),
                dedupe(stats),
                dedupe(restrictions),
                dedupe(rewards),
                dedupe(pluginData),
                dedupeNumbers(numbers),
                nbtPaths
        );
    }

    private static void collectTooltipSignals(
            String clean,
            String lower,
            Set<String> categories,
            List<String> actions,
            List<String> requirements,
            List<String> economy,
            List<String> stats,
            List<String> restrictions,
            List<String> rewards
    ) {
        // These are plain substring tests, so short needles such as "use" or "key" also match
        // inside longer words. One line can land in several lists.
        if (containsAny(lower, "click", "right-click", "right click", "left-click", "left click", "shift", "use", "open",
                "select", "equip", "claim", "redeem", "teleport", "warp", "preview")) {
            categories.add("actionable");
            actions.add(clean);
        }
        if (containsAny(lower, "cost", "price", "buy", "sell", "coins", "coin", "money", "$", "tokens", "token",
                "gems", "gem", "currency", "shop")) {
            categories.add("economy");
            economy.add(clean);
        }
        // "cooldown" appears here and in the stats group, so a cooldown line is both a requirement
        // and a stat.
        if (containsAny(lower, "require", "requires", "required", "needed", "need ", "level", "lvl", "rank",
                "permission", "unlock", "locked", "cooldown", "wait")) {
            categories.add("requirement");
            requirements.add(clean);
        }
        if (containsAny(lower, "damage", "defense", "health", "hp", "strength", "speed", "crit", "chance", "mana",
                "energy", "attack", "armor", "durability", "cooldown", "duration", "range", "power")) {
            categories.add("stats");
            stats.add(clean);
        }
        if (containsAny(lower, "soulbound", "bound", "untradeable", "not tradeable", "cannot trade", "can't trade",
                "quest item", "locked", "limited", "unique")) {
            categories.add("restriction");
            restrictions.add(clean);
        }
        if (containsAny(lower, "reward", "loot", "drop", "drops", "crate", "key", "random", "chance", "win", "prize",
                "gives", "receive", "contains")) {
            categories.add("reward_or_drop");
            rewards.add(clean);
        }
        // Crafting lines go into actions as well. A line that also matched the first group is
        // added twice there and later merged by dedupe.
        if (containsAny(lower, "upgrade", "reforge", "enchant", "combine", "craft", "recipe", "material", "ingredient")) {
            categories.add("progression_or_crafting");
            actions.add(clean);
        }
    }

    /**
     * Returns at the first needle found. With no needles it returns false.
     */
    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static void collectNumbers(String line, List<NumberSignal> numbers) {
        var matcher = NUMBER_PATTERN.matcher(line);
        // Every match on a line becomes its own signal paired with the whole line. For example,
        // "Deals 10 damage for 5s" gives "10 damage" and "5s".
        while (matcher.find()) {
            String raw = matcher.group(1).trim();
            if (!raw.isBlank()) {
                numbers.add(new NumberSignal(line, raw));
            }
        }
    }

    private static void collectNbtPaths(Tag tag, String path, int depth, List<String> output) {
        // The root call is depth 0 and lists level-1 entries, so entries are listed down to 17
        // path segments. The walk then stops descending.
        if (tag == null || depth > 16) {
            return;
        }

        if (tag instanceof CompoundTag compoundTag) {
            // Keys are sorted so the output order is stable regardless of the compound's own key
            // order.
            for (String key : compoundTag.m_128431_().stream().sorted().toList()) {
                Tag child = compoundTag.m_128423_(key);
                // Compound children are joined with "." and list elements with "[i]", e.g.
                // "display.Lore[0]".
                String childPath = path.isBlank() ? key : path + "." + key;
                // Each container is listed before its children, giving a depth-first, pre-order
                // list.
                output.add(childPath + " (" + tagTypeName(child) + ")" + previewValue(child));
                collectNbtPaths(child, childPath, depth + 1, output);
            }
            return;
        }

        if (tag instanceof ListTag listTag) {
            for (int index = 0; index < listTag.size(); index++) {
                Tag child = listTag.get(index);
                String childPath = path + "[" + index + "]";
                output.add(childPath + " (" + tagTypeName(child) + ")" + previewValue(child));
                collectNbtPaths(child, childPath, depth + 1, output);
            }
        }
    }

    private static String previewValue(Tag tag) {
        // Compounds and lists get no value preview, since their children are listed as separate
        // entries.
        if (tag == null || tag instanceof CompoundTag || tag instanceof ListTag) {
            return "";
        }
        // Line breaks become spaces so each entry stays on one line. Values over 160 characters
        // are cut to 157 plus "...", exactly 160.
        String value = tag.m_7916_().replace('\n', ' ').replace('\r', ' ').trim();
        if (value.length() > 160) {
            value = value.substring(0, 157) + "...";
        }
        return value.isBlank() ? "" : " = " + value;
    }

    private static String tagTypeName(Tag tag) {
        if (tag == null) {
            return "none";
        }
        // Maps tag type ids 1 to 12 to readable names. Any other id, including 0, is shown as
        // "tag_" plus the number.
        return switch (tag.m_7060_()) {
            case 1 -> "byte";
            case 2 -> "short";
            case 3 -> "int";
            case 4 -> "long";
            case 5 -> "float";
            case 6 -> "double";
            case 7 -> "byte_array";
            case 8 -> "string";
            case 9 -> "list";
            case 10 -> "compound";
            case 11 -> "int_array";
            case 12 -> "long_array";
            default -> "tag_" + tag.m_7060_();
        };
    }

    private static List<String> dedupe(List<String> values) {
        // Keeps the first occurrence of each string in original order. The result is an
        // unmodifiable list.
        return values.stream().distinct().toList();
    }

    private static List<NumberSignal> dedupeNumbers(List<NumberSignal> values) {
        List<NumberSignal> result = new ArrayList<>();
        Set<String> seen = new TreeSet<>();
        for (NumberSignal value : values) {
            // Two signals count as equal when both line and value match. The same value on
            // different lines is kept. The set only tracks what has been seen, and output order
            // follows the input.
            if (seen.add(value.line() + "|" + value.value())) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * The result of analyze. Categories is alphabetical, the other text lists are in first-seen
     * order, and nbtPaths may contain repeated strings.
     */
    record Analysis(
            List<String> categories,
            List<String> actions,
            List<String> requirements,
            List<String> economy,
            List<String> stats,
            List<String> restrictions,
            List<String> rewards,
            List<String> pluginData,
            List<NumberSignal> numbers,
            List<String> nbtPaths
    ) {
    }

    /**
     * Pairs a matched number-with-unit with the full tooltip line it came from.
     */
    record NumberSignal(String line, String value) {
    }
}
