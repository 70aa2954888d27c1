/*
 * Loads ItemDocLoggerMod once, then for each test builds a Minecraft on a fresh temporary
 * directory, drives it with ticks and Forge event posts, and checks the JSON lines the mod appends
 * there. Because the directory differs per test, the first tick in startGame makes ItemDocStore
 * switch folders and drop the keys, sightings and snapshots left by the previous test. lines,
 * events and seen read the files back, and at walks a path of names into each line, so assertions
 * compare plain strings and lists.
 */
package com.cyralor.itemdoclogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemDocLoggerModTest {
    /**
     * Registered once per class load and shared by every test. Neither stack has a tag, so their
     * keys are the bare ids minecraft:stone and minecraft:apple.
     */
    private static final ItemStack STONE = new ItemStack(BuiltInRegistries.f_257033_.register("stone", new Item("Stone", false)), 1, null);
    private static final ItemStack APPLE = new ItemStack(BuiltInRegistries.f_257033_.register("apple", new Item("Apple", true)), 1, null);
    /**
     * Used only by the tab build test; everything else goes to MinecraftForge.EVENT_BUS.
     */
    private static EventBus modBus;
    /**
     * A new folder for each test.
     */
    @TempDir
    Path gameDir;
    private Minecraft minecraft;

    @BeforeAll
    static void loadMod() throws ReflectiveOperationException {
        modBus = ModLoader.load(ItemDocLoggerMod.class);
    }

    /**
     * A new game. Its first tick, outside screens, clears the menu throttle; the others can't
     * carry over, as one test ticks a world and one the creative screen.
     */
    @BeforeEach
    void startGame() {
        minecraft = new Minecraft(gameDir.toFile());
        tick();
    }

    @Test
    void containerScreenTickScansActiveSlotsAndSnapshotsTheMenu() throws IOException {
        // Two active slots, stone then an empty stack, plus an apple slot built with false. The
        // scan and the items file hold only stone, while the snapshot lists two entries: the empty
        // slot is kept and the false slot is left out.
        minecraft.f_91080_ = chest(STONE, ItemStack.EMPTY);
        ((AbstractContainerScreen<?>) minecraft.f_91080_).m_6262_().f_38839_.add(new Slot(APPLE, 2, 44, 18, false));
        tick();

        assertEquals(List.of("minecraft:stone"), seen("menu_scan", "itemId"));
        assertEquals(List.of("minecraft:stone"), lines("items.jsonl").stream().map(doc -> at(doc, "itemId")).toList());
        assertEquals(2, JsonParser.parseString(events("menu_snapshot", "slots").get(0)).getAsJsonArray().size());

        // Reopened after leaving its screen, the menu is rescanned at once.
        minecraft.f_91080_ = null;
        tick();
        minecraft.f_91080_ = chest(APPLE);
        tick();
        assertEquals(List.of("minecraft:stone", "minecraft:apple"), seen("menu_scan", "itemId"));
    }

    @Test
    void worldTickSnapshotsInventoryAndStateOnlyWithPlayerAndLevel() throws IOException {
        // The apple goes to inventory slot 3, which the snapshot reports as index 3.
        LocalPlayer player = new LocalPlayer("Alex");
        player.m_150109_().setItem(3, APPLE);
        minecraft.f_91074_ = player;
        tick();
        // One tick with a player only, then one with a level only: neither writes a state or an
        // inventory snapshot.
        minecraft.f_91074_ = null;
        minecraft.f_91073_ = new ClientLevel("the_nether");
        tick();
        assertTrue(events("client_state").isEmpty() && events("inventory_snapshot").isEmpty());

        minecraft.f_91074_ = player;
        tick();
        assertTrue(events("inventory_snapshot", "slots").get(0).startsWith("[{\"index\":3,\"itemId\":\"minecraft:apple\""));
        assertEquals(List.of("minecraft:the_nether"), events("client_state", "dimension"));
        // One inventory_snapshot sighting: the apple in slot 3.
        assertEquals(1, seen("inventory_snapshot").size());

        // A second tick within five seconds writes no state, even after a move.
        player.moveTo(10.0, 64.0, -3.0);
        tick();
        assertEquals(1, events("client_state").size());
    }

    @Test
    void creativeScreenTickScansDisplayAndSearchItems() throws IOException {
        // STONE is the display item, and STONE and APPLE are the search items, which gives three
        // sightings in that order, display first.
        BuiltInRegistries.f_279662_.register("natural", new CreativeModeTab("Natural", CreativeModeTab.Type.CATEGORY,
                List.of(STONE), List.of(STONE, APPLE)));
        minecraft.f_91080_ = new CreativeModeInventoryScreen(new AbstractContainerMenu(0), Component.m_237113_("Creative"));
        tick();

        assertEquals(List.of("display", "search", "search"), seen("creative_tab_scan", "context", "visibility"));
    }

    @Test
    void hoveringASlotForManyFramesIsOneSighting() throws IOException {
        AbstractContainerScreen<AbstractContainerMenu> screen = chest(STONE);
        screen.hover(screen.m_6262_().f_38839_.get(0));
        // Each frame records the same key and context, so the sightings set keeps it to one line.
        for (int frame = 0; frame < 5; frame++) {
            post(new ContainerScreenEvent.Render.Foreground(screen));
        }
        assertEquals(1, seen("menu_hover").size());
    }

    @Test
    void clickingASlotRecordsSightingAndInput() throws IOException {
        AbstractContainerScreen<AbstractContainerMenu> screen = chest(STONE, APPLE);
        // Slot 1 of chest(STONE, APPLE) holds APPLE with container slot 10 + 1 = 11. The click is
        // recorded from this hovered slot, and the field values read back as the strings "1" and
        // "11".
        screen.hover(screen.m_6262_().f_38839_.get(1));
        post(new ScreenEvent.MouseButtonPressed.Post(screen, 30.0, 20.0, 1));

        assertEquals(List.of("minecraft:apple"), seen("menu_click", "itemId"));
        assertEquals(List.of("1"), events("screen_input", "fields", "menuSlot"));
        assertEquals(List.of("11"), events("screen_input", "fields", "containerSlot"));
    }

    @Test
    void openingAndClosingAScreenAreTwoEvents() throws IOException {
        AbstractContainerScreen<AbstractContainerMenu> screen = chest(STONE);
        post(new ScreenEvent.Opening(null, screen));
        post(new ScreenEvent.Closing(screen));

        // The screen's title, Chest, is the event text for both subtypes.
        assertEquals(List.of("opening", "closing"), events("screen", "subtype"));
        assertEquals(List.of("Chest", "Chest"), events("screen", "text"));
    }

    @Test
    void chatIsRecordedAsPlayerSystemOrActionBar() throws IOException {
        // The plain event maps to player, System with false to system, and System with true to
        // action_bar.
        post(new ClientChatReceivedEvent(new ChatType.Bound("minecraft:chat"), Component.m_237113_("hi"), UUID.randomUUID()));
        post(new ClientChatReceivedEvent.System(Component.m_237113_("Welcome"), false));
        post(new ClientChatReceivedEvent.System(Component.m_237113_("+5 coins"), true));

        assertEquals(List.of("player", "system", "action_bar"), events("chat", "subtype"));
    }

    @Test
    void bossBarIsRecordedWhenFirstSeenAndWhenItChanges() throws IOException {
        LerpingBossEvent boss = new LerpingBossEvent(UUID.randomUUID(), Component.m_237113_("Wither"), 1.0F,
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_6, true, true, false);
        // Two posts of the same boss at the same progress: the second writes nothing. After
        // setProgress(0.5F) the change gives a second line, so progress reads 1.0, then 0.5.
        post(new CustomizeGuiOverlayEvent.BossEventProgress(boss, 91, 12));
        post(new CustomizeGuiOverlayEvent.BossEventProgress(boss, 91, 12));
        boss.setProgress(0.5F);
        post(new CustomizeGuiOverlayEvent.BossEventProgress(boss, 91, 12));

        assertEquals(List.of("1.0", "0.5"), events("boss_bar", "fields", "progress"));
    }

    @Test
    void gatheredTooltipIsTheDocsTooltipAndAnalysis() throws IOException {
        // The right-hand entry is not a component and is stored as an empty string. With no screen
        // open the context title is Game, and the only category is economy.
        post(new RenderTooltipEvent.GatherComponents(STONE, List.of(Either.left(Component.m_237113_("Stone")),
                Either.left(Component.m_237113_("Costs 3 gems")), Either.right(new Object()))));

        JsonElement doc = lines("items.jsonl").get(0);
        assertEquals("[\"Stone\",\"Costs 3 gems\",\"\"]", at(doc, "tooltip"));
        assertEquals("[\"economy\"]", at(doc, "analysis", "categories"));
        assertEquals("Game", at(doc, "context", "screenTitle"));
    }

    @Test
    void creativeTabBuildRecordsEntriesWithTheirVisibility() throws IOException {
        CreativeModeTab tab = BuiltInRegistries.f_279662_.register("food", new CreativeModeTab("Food", CreativeModeTab.Type.CATEGORY,
                List.of(), List.of()));
        MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = new MutableHashedLinkedMap<>();
        // Indexes count every entry, the empty stack too: APPLE is 0, EMPTY is 1 and gets no
        // sighting, STONE is 2, hence itemIndex 0 and 2.
        entries.put(APPLE, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
        entries.put(ItemStack.EMPTY, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        entries.put(STONE, CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY);
        modBus.post(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.f_279662_.m_7854_(tab).orElseThrow(), tab, entries));

        assertEquals(List.of("PARENT_TAB_ONLY", "SEARCH_TAB_ONLY"), seen("creative_tab_build", "context", "visibility"));
        assertEquals(List.of("0", "2"), seen("creative_tab_build", "context", "itemIndex"));
    }

    private static void post(Object event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    private static void tick() {
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A chest screen whose slots hold the stacks, container slots counted from 10. */
    private static AbstractContainerScreen<AbstractContainerMenu> chest(ItemStack... stacks) {
        AbstractContainerMenu menu = new AbstractContainerMenu(7);
        for (int index = 0; index < stacks.length; index++) {
            menu.f_38839_.add(new Slot(stacks[index], 10 + index, index, 0, true));
        }
        return new AbstractContainerScreen<>(menu, Component.m_237113_("Chest"));
    }

    private List<JsonElement> lines(String file) throws IOException {
        Path path = gameDir.resolve("itemdoclogger").resolve(file);
        // A missing file reads as no lines, so a test that expects nothing written compares
        // against an empty list instead of failing on the read.
        return Files.exists(path) ? Files.readAllLines(path).stream().map(JsonParser::parseString).toList() : List.of();
    }

    /** The events of a type, each as the value at path (the whole event for none). */
    private List<String> events(String type, String... path) throws IOException {
        // For example, events("screen_input", "fields", "menuSlot") yields "1". With no path each
        // entry is the event's full JSON text, which is what isEmpty and size count.
        return lines("events.jsonl").stream().filter(event -> at(event, "type").equals(type)).map(event -> at(event, path)).toList();
    }

    private List<String> seen(String source, String... path) throws IOException {
        // Like events, but for item_seen lines only, filtered on context.source;
        // seen("menu_hover").size() counts sightings.
        return lines("events.jsonl").stream().filter(event -> at(event, "type").equals("item_seen"))
                .filter(event -> at(event, "context", "source").equals(source)).map(event -> at(event, path)).toList();
    }

    private static String at(JsonElement element, String... path) {
        for (String name : path) {
            element = element.getAsJsonObject().get(name);
        }
        // A primitive comes back through getAsString, so numbers read as "1" or "0.5". Objects and
        // arrays come back as JSON text, such as the tooltip array.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
