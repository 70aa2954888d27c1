/*
 * Keeps the mod's two output files. ensureReady picks and loads the folder, the record methods
 * turn stacks, client events and snapshots into JSON objects, and append writes each one with its
 * time as a single line. Every record method returns at once while folder is null, so nothing is
 * written until ensureReady has succeeded for the current game directory. Items are deduplicated
 * twice: documentedKeys gives one document per id-plus-tag key across runs, and sightings gives
 * one item_seen per key and context within a folder. Snapshots are written only when they differ
 * from the last one of the same type.
 */
package com.cyralor.itemdoclogger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * JSON Lines files under {@code <gameDir>/itemdoclogger/}: items.jsonl gets one doc per distinct
 * item, events.jsonl everything else. Handlers run on the client thread, so state is plain statics.
 */
final class ItemDocStore {
    /**
     * Gson leaves out null fields by default, which is how a SeenContext's unset fields drop out
     * of the context JSON.
     */
    private static final Gson GSON = new Gson();
    private static final String ITEMS = "items.jsonl";
    private static final String EVENTS = "events.jsonl";
    /** Null until ensureReady succeeds; until then every record call does nothing. */
    private static Path folder;
    /**
     * Keys are an item id followed by its tag text. The set is seeded from items.jsonl, so a later
     * run adds no second document for a key already there.
     */
    private static final Set<String> documentedKeys = new HashSet<>();
    /**
     * SeenContext is a record, so two contexts match only when every field matches. The same item
     * seen in the same slot or tab spot on every frame adds just one entry.
     */
    private static final Set<Map.Entry<String, SeenContext>> sightings = new HashSet<>();
    /** The last snapshot of each kind, without its time. */
    private static final Map<String, String> lastSnapshots = new HashMap<>();

    private ItemDocStore() {
    }

    /** Runs on every tick. Keys already in items.jsonl are not documented again. */
    static void ensureReady(Path gameDir) {
        // Called on every tick, so an unchanged directory must return here at once. A different
        // directory, or folder still null after a failed attempt, rebuilds everything.
        Path target = gameDir.resolve(ItemDocLoggerMod.MOD_ID);
        if (target.equals(folder)) {
            return;
        }
        // Cleared first, so a failure below leaves the store unready with no keys from the
        // previous folder. The next tick then tries again, since null never equals target.
        folder = null;
        documentedKeys.clear();
        sightings.clear();
        lastSnapshots.clear();
        try {
            Files.createDirectories(target);
            Path items = target.resolve(ITEMS);
            if (Files.exists(items)) {
                // A line that is not a JSON object with a string key throws a RuntimeException,
                // which the catch below handles like an I/O failure.
                for (String line : Files.readAllLines(items, StandardCharsets.UTF_8)) {
                    if (!line.isBlank()) {
                        documentedKeys.add(JsonParser.parseString(line).getAsJsonObject().get("key").getAsString());
                    }
                }
            }
            // Set only after the whole file is read, so a ready store always has all earlier keys
            // loaded.
            folder = target;
        } catch (IOException | RuntimeException exception) {
            ItemDocLoggerMod.LOGGER.warn("ItemDocLogger could not open {}", target, exception);
        }
    }

    static void record(ItemStack stack, SeenContext context) {
        record(stack, context, null);
    }

    /** Null tooltipLines means the stack's own tooltip. */
    static void record(ItemStack stack, SeenContext context, List<String> tooltipLines) {
        if (folder == null) {
            return;
        }
        // For example, untagged stone gives the key minecraft:stone. A tagged stack appends its
        // tag text, so the same item with different tags gets separate documents.
        String itemId = itemId(stack);
        CompoundTag tag = stack.m_41783_();
        String tagText = tag == null ? "" : tag.m_7916_();
        String key = itemId + tagText;
        if (documentedKeys.add(key)) {
            // Worked out only here: the hover handler calls record on every frame.
            List<String> lines = tooltipLines != null ? tooltipLines
                    : stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
            // Sorted so the document's nbtKeys, and what the analyzer receives, don't depend on
            // the tag's own key order.
            List<String> tagKeys = tag == null ? List.of() : tag.m_128431_().stream().sorted().toList();
            JsonObject doc = new JsonObject();
            doc.addProperty("key", key);
            addStack(doc, stack);
            doc.add("tooltip", GSON.toJsonTree(lines));
            doc.addProperty("nbt", tagText);
            doc.add("nbtKeys", GSON.toJsonTree(tagKeys));
            // The analyzer gets the same lines that are stored under tooltip, whether they were
            // passed in or built from the stack.
            doc.add("analysis", GSON.toJsonTree(ItemLogicAnalyzer.analyze(stack, lines, tag, tagKeys)));
            doc.add("context", GSON.toJsonTree(context));
            append(ITEMS, doc);
        }
        // Runs whether or not a document was just written, so a stack documented in an earlier run
        // still gets an item_seen line each time it turns up in a new context.
        if (sightings.add(Map.entry(key, context))) {
            JsonObject seen = new JsonObject();
            seen.addProperty("type", "item_seen");
            seen.addProperty("key", key);
            seen.addProperty("itemId", itemId);
            seen.add("context", GSON.toJsonTree(context));
            append(EVENTS, seen);
        }
    }

    static void recordClientEvent(String type, String subtype, String text, List<EventField> fields) {
        if (folder == null) {
            return;
        }
        JsonObject values = new JsonObject();
        // JsonObject keeps one value per name, so a repeated field name keeps only its last value;
        // every value is written as a string.
        fields.forEach(field -> values.addProperty(field.name(), field.value()));
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty("subtype", subtype);
        event.addProperty("text", text);
        event.add("fields", values);
        append(EVENTS, event);
    }

    static void recordMenuSnapshot(String source, String title, String screenClass, String menuClass, int containerId, AbstractContainerMenu menu) {
        if (folder == null) {
            return;
        }
        JsonArray slots = new JsonArray();
        // menuSlot is the position in the menu's slot list, while containerSlot is the slot's own
        // number. Only slots with m_6657_ true are listed, empty stacks included, and this method
        // writes no sightings.
        for (int index = 0; index < menu.f_38839_.size(); index++) {
            Slot slot = menu.f_38839_.get(index);
            if (slot.m_6657_()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("menuSlot", index);
                entry.addProperty("containerSlot", slot.m_150661_());
                addStack(entry, slot.m_7993_());
                slots.add(entry);
            }
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("type", source);
        snapshot.addProperty("title", title);
        snapshot.addProperty("screenClass", screenClass);
        snapshot.addProperty("menuClass", menuClass);
        snapshot.addProperty("containerId", containerId);
        snapshot.add("slots", slots);
        // The source becomes the snapshot type, so the change check compares this snapshot only
        // with the last one from the same source.
        appendSnapshot(snapshot);
    }

    static void recordInventorySnapshot(Minecraft minecraft) {
        if (folder == null) {
            return;
        }
        // Needs a player; recordClientState needs a level as well.
        Inventory inventory = minecraft.f_91074_.m_150109_();
        JsonArray slots = new JsonArray();
        for (int index = 0; index < inventory.m_6643_(); index++) {
            ItemStack stack = inventory.m_8020_(index);
            if (!stack.m_41619_()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("index", index);
                addStack(entry, stack);
                slots.add(entry);
                // Each non-empty stack is also recorded as a sighting. The context holds no slot
                // index, so equal stacks in several slots make only one sighting.
                record(stack, SeenContext.screenOnly("inventory_snapshot", "Inventory", ""));
            }
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("type", "inventory_snapshot");
        snapshot.add("slots", slots);
        appendSnapshot(snapshot);
    }

    static void recordClientState(Minecraft minecraft) {
        if (folder == null) {
            return;
        }
        LocalPlayer player = minecraft.f_91074_;
        JsonObject state = new JsonObject();
        state.addProperty("type", "client_state");
        state.addProperty("player", player.m_7755_().getString());
        state.addProperty("dimension", minecraft.f_91073_.m_46472_().m_135782_().toString());
        state.addProperty("x", player.m_20185_());
        state.addProperty("y", player.m_20186_());
        state.addProperty("z", player.m_20189_());
        state.addProperty("health", player.m_21223_());
        // The body has no time yet, since append adds it, so the comparison in appendSnapshot sees
        // only content: a player standing still writes one state line.
        appendSnapshot(state);
    }

    private static String itemId(ItemStack stack) {
        // String.valueOf turns a null id into the text "null" instead of throwing.
        return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }

    private static void addStack(JsonObject entry, ItemStack stack) {
        entry.addProperty("itemId", itemId(stack));
        entry.addProperty("count", stack.m_41613_());
        entry.addProperty("hoverName", stack.m_41786_().getString());
    }

    private static void appendSnapshot(JsonObject snapshot) {
        String text = snapshot.toString();
        // put returns the previous text for this type, or null the first time. The snapshot is
        // therefore written on first sight and on each change, and the map is updated either way.
        if (!text.equals(lastSnapshots.put(snapshot.get("type").getAsString(), text))) {
            append(EVENTS, snapshot);
        }
    }

    /** One line, time first. An I/O error is logged and never reaches the game. */
    private static void append(String file, JsonObject body) {
        JsonObject line = new JsonObject();
        // Time goes in first so it leads each line. JsonObject's toString has no line breaks,
        // which keeps one record per line.
        line.addProperty("time", Instant.now().toString());
        body.entrySet().forEach(entry -> line.add(entry.getKey(), entry.getValue()));
        try {
            // Opens, appends to and closes the file on each call, creating it if it is missing.
            Files.writeString(folder.resolve(file), line + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException exception) {
            ItemDocLoggerMod.LOGGER.warn("ItemDocLogger could not write {}", file, exception);
        }
    }

    /** Where and how an item was seen. What a factory does not set stays null and is left out. */
    record SeenContext(
            String source, String screenTitle, String screenClass,
            String menuClass, Integer containerId, Integer menuSlot, Integer containerSlot, Integer x, Integer y,
            String tabId, String tabName, String tabType, Integer tabIndex, Integer itemIndex, String visibility
    ) {
        /**
         * For example, screenOnly("tooltip_hover", "Game", "") sets three fields and leaves the
         * other twelve null.
         */
        static SeenContext screenOnly(String source, String screenTitle, String screenClass) {
            return new SeenContext(source, screenTitle, screenClass, null, null, null, null, null, null, null, null, null, null, null, null);
        }

        static SeenContext menuSlot(String source, String screenTitle, String screenClass, String menuClass,
                int containerId, int menuSlot, int containerSlot, int x, int y) {
            return new SeenContext(source, screenTitle, screenClass, menuClass, containerId, menuSlot, containerSlot, x, y,
                    null, null, null, null, null, null);
        }

        static SeenContext creativeTab(String source, String screenTitle, String screenClass, String tabId, String tabName,
                String tabType, int tabIndex, int itemIndex, String visibility) {
            return new SeenContext(source, screenTitle, screenClass, null, null, null, null, null, null,
                    tabId, tabName, tabType, tabIndex, itemIndex, visibility);
        }
    }

    /**
     * Written as one string property inside the event's fields object.
     */
    record EventField(String name, String value) {
    }
}
