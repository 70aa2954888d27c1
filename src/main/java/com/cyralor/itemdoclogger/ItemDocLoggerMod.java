/*
 * Records items the client sees, and several client-side events, into ItemDocStore. ClientEvents
 * listens on the Forge bus: its end-of-tick handler polls on timers, taking state snapshots every
 * 5 s, the open container menu when its fingerprint changes or every 1 s, and creative tabs when
 * their fingerprint changes or every 10 s. Its other handlers record slot hovers, clicks, screen
 * transitions, chat, boss-bar changes and tooltips as they happen. ModClientEvents listens on the
 * mod bus and records entries as creative tabs are built. The static timestamps and last-seen
 * fingerprints in ClientEvents are the only state shared between these handlers.
 */
package com.cyralor.itemdoclogger;

import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.BossEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(ItemDocLoggerMod.MOD_ID)
public final class ItemDocLoggerMod {
    public static final String MOD_ID = "itemdoclogger";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registered only on the client distribution and on the Forge event bus, so every handler here
     * runs for game and screen events rather than mod-loading events.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ClientEvents {
        /**
         * Each interval is a minimum gap between full rescans. A change in the matching
         * fingerprint triggers a scan before the interval elapses.
         */
        private static final long MENU_SCAN_INTERVAL_MS = 1_000L;
        private static final long CREATIVE_TAB_SCAN_INTERVAL_MS = 10_000L;
        private static final long CLIENT_STATE_SCAN_INTERVAL_MS = 5_000L;
        /**
         * These start at 0, so the first tick that meets the other conditions scans at once. Each
         * is then set to the current time plus its interval.
         */
        private static long nextMenuScanAtMs;
        private static long nextCreativeTabScanAtMs;
        private static long nextClientStateScanAtMs;
        /**
         * An empty string never equals a real menu fingerprint, which always contains two "|"
         * separators. Resetting to it therefore forces a scan the next time a container screen
         * appears.
         */
        private static String lastMenuFingerprint = "";
        private static String lastCreativeTabsFingerprint = "";
        /**
         * Keyed by each boss event's m_18860_ value, so several bars are compared independently of
         * one another.
         */
        private static final Map<UUID, String> lastBossFingerprints = new HashMap<>();

        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // The tick event fires in both START and END phases. Returning early on START keeps
            // the polling below to once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft minecraft = Minecraft.m_91087_();
            // Called on every end-of-tick before anything is recorded, using a path taken from the
            // client's f_91069_ field.
            ItemDocStore.ensureReady(minecraft.f_91069_.toPath());

            long now = System.currentTimeMillis();
            // Client-state snapshots need both f_91074_ and f_91073_ to be non-null. The inventory
            // snapshot is taken first, then client state, and only then is the next run scheduled.
            if (minecraft.f_91074_ != null && minecraft.f_91073_ != null && now >= nextClientStateScanAtMs) {
                ItemDocStore.recordInventorySnapshot(minecraft);
                ItemDocStore.recordClientState(minecraft);
                nextClientStateScanAtMs = now + CLIENT_STATE_SCAN_INTERVAL_MS;
            }

            Screen screen = minecraft.f_91080_;
            if (screen instanceof AbstractContainerScreen<?> containerScreen) {
                AbstractContainerMenu menu = containerScreen.m_6262_();
                // The fingerprint joins menu.f_38840_, the screen's full class name and its title,
                // e.g. "3|<class>|Chest". Reopening the same screen type with a new f_38840_ value
                // counts as a change.
                String fingerprint = menu.f_38840_ + "|" + screen.getClass().getName() + "|" + screen.m_96636_().getString();
                // With an unchanged fingerprint this still rescans once the 1 s interval passes,
                // so slot contents that change while the screen stays open are picked up.
                if (!fingerprint.equals(lastMenuFingerprint) || now >= nextMenuScanAtMs) {
                    scanVisibleMenu(containerScreen, "menu_scan");
                    ItemDocStore.recordMenuSnapshot(
                            "menu_snapshot",
                            screen.m_96636_().getString(),
                            screen.getClass().getSimpleName(),
                            menu.getClass().getSimpleName(),
                            menu.f_38840_,
                            menu
                    );
                    lastMenuFingerprint = fingerprint;
                    nextMenuScanAtMs = now + MENU_SCAN_INTERVAL_MS;
                }
                // Nested inside the container branch because the creative inventory screen is
                // itself an AbstractContainerScreen. The menu scan above runs for it as well.
                if (screen instanceof CreativeModeInventoryScreen creativeScreen) {
                    String creativeFingerprint = creativeTabsFingerprint();
                    // A blank fingerprint means no tab could be fingerprinted, so the scan and its
                    // timer are skipped entirely.
                    if (!creativeFingerprint.isBlank()
                            && (!creativeFingerprint.equals(lastCreativeTabsFingerprint) || now >= nextCreativeTabScanAtMs)) {
                        scanCreativeTabs(creativeScreen, "creative_tab_scan");
                        lastCreativeTabsFingerprint = creativeFingerprint;
                        nextCreativeTabScanAtMs = now + CREATIVE_TAB_SCAN_INTERVAL_MS;
                    }
                }
            } else {
                lastMenuFingerprint = "";
            }
        }

        @SubscribeEvent
        public static void onContainerForeground(ContainerScreenEvent.Render.Foreground event) {
            // This fires on each foreground render of a container screen, so a hovered item is
            // recorded every frame it stays under the mouse.
            Slot hoveredSlot = event.getContainerScreen().getSlotUnderMouse();
            if (hoveredSlot != null && hoveredSlot.m_6657_()) {
                recordSlot(event.getContainerScreen(), hoveredSlot, hoveredSlot.m_7993_(), "menu_hover");
            }
        }

        @SubscribeEvent
        public static void onMouseClicked(ScreenEvent.MouseButtonPressed.Post event) {
            // Clicks on screens that are not container screens carry no slot and are ignored.
            if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
                return;
            }

            Slot hoveredSlot = containerScreen.getSlotUnderMouse();
            if (hoveredSlot != null && hoveredSlot.m_6657_()) {
                recordSlot(containerScreen, hoveredSlot, hoveredSlot.m_7993_(), "menu_click");
                // Besides the slot record, a separate "screen_input" event stores the button and
                // mouse position. menuSlot comes from List.indexOf, so it is -1 if the slot is not
                // in the menu's f_38839_ list.
                ItemDocStore.recordClientEvent(
                        "screen_input",
                        "menu_click",
                        hoveredSlot.m_7993_().m_41786_().getString(),
                        List.of(
                                new ItemDocStore.EventField("screenTitle", containerScreen.m_96636_().getString()),
                                new ItemDocStore.EventField("screenClass", containerScreen.getClass().getSimpleName()),
                                new ItemDocStore.EventField("button", Integer.toString(event.getButton())),
                                new ItemDocStore.EventField("mouseX", Double.toString(event.getMouseX())),
                                new ItemDocStore.EventField("mouseY", Double.toString(event.getMouseY())),
                                new ItemDocStore.EventField("menuSlot", Integer.toString(containerScreen.m_6262_().f_38839_.indexOf(hoveredSlot))),
                                new ItemDocStore.EventField("containerSlot", Integer.toString(hoveredSlot.m_150661_()))
                        )
                );
            }
        }

        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            Screen newScreen = event.getNewScreen();
            Screen currentScreen = event.getCurrentScreen();
            // The current screen may be null, for example when opening from in-game. screenTitle
            // and screenClass turn null into "".
            ItemDocStore.recordClientEvent(
                    "screen",
                    "opening",
                    screenTitle(newScreen),
                    List.of(
                            new ItemDocStore.EventField("currentTitle", screenTitle(currentScreen)),
                            new ItemDocStore.EventField("currentClass", screenClass(currentScreen)),
                            new ItemDocStore.EventField("newTitle", screenTitle(newScreen)),
                            new ItemDocStore.EventField("newClass", screenClass(newScreen))
                    )
            );
        }

        @SubscribeEvent
        public static void onScreenClosing(ScreenEvent.Closing event) {
            Screen screen = event.getScreen();
            ItemDocStore.recordClientEvent(
                    "screen",
                    "closing",
                    screenTitle(screen),
                    List.of(
                            new ItemDocStore.EventField("screenTitle", screenTitle(screen)),
                            new ItemDocStore.EventField("screenClass", screenClass(screen))
                    )
            );
        }

        @SubscribeEvent
        public static void onClientChatReceived(ClientChatReceivedEvent event) {
            // Non-system messages are "player". System messages shown as an overlay are relabelled
            // "action_bar", which takes priority over "system".
            String subtype = event.isSystem() ? "system" : "player";
            if (event instanceof ClientChatReceivedEvent.System systemEvent && systemEvent.isOverlay()) {
                subtype = "action_bar";
            }
            ItemDocStore.recordClientEvent(
                    "chat",
                    subtype,
                    event.getMessage().getString(),
                    List.of(
                            new ItemDocStore.EventField("sender", event.getSender() == null ? "" : event.getSender().toString()),
                            new ItemDocStore.EventField("boundChatType", event.getBoundChatType() == null ? "" : event.getBoundChatType().toString())
                    )
            );
        }

        @SubscribeEvent
        public static void onBossEvent(CustomizeGuiOverlayEvent.BossEventProgress event) {
            BossEvent bossEvent = event.getBossEvent();
            // Progress is formatted to four decimals in Locale.ROOT, so the separator is always
            // "." and changes below that precision do not count as new. For example, 0.50001 and
            // 0.50003 both give "0.5000".
            String fingerprint = bossEvent.m_18861_().getString() + "|"
                    + String.format(Locale.ROOT, "%.4f", bossEvent.m_142717_()) + "|"
                    + bossEvent.m_18862_().m_18886_() + "|"
                    + bossEvent.m_18863_().m_18902_() + "|"
                    + bossEvent.m_18864_() + "|"
                    + bossEvent.m_18865_() + "|"
                    + bossEvent.m_18866_();
            // On the first sighting of an id, get returns null and equals(null) is false, so a new
            // bar is always recorded once.
            if (fingerprint.equals(lastBossFingerprints.get(bossEvent.m_18860_()))) {
                return;
            }
            // The fingerprint is stored before recording, so later render calls with identical
            // state return at the check above.
            lastBossFingerprints.put(bossEvent.m_18860_(), fingerprint);
            ItemDocStore.recordClientEvent(
                    "boss_bar",
                    "progress",
                    bossEvent.m_18861_().getString(),
                    List.of(
                            new ItemDocStore.EventField("id", bossEvent.m_18860_().toString()),
                            new ItemDocStore.EventField("progress", Float.toString(bossEvent.m_142717_())),
                            new ItemDocStore.EventField("color", bossEvent.m_18862_().m_18886_()),
                            new ItemDocStore.EventField("overlay", bossEvent.m_18863_().m_18902_()),
                            new ItemDocStore.EventField("darkenScreen", Boolean.toString(bossEvent.m_18864_())),
                            new ItemDocStore.EventField("playMusic", Boolean.toString(bossEvent.m_18865_())),
                            new ItemDocStore.EventField("worldFog", Boolean.toString(bossEvent.m_18866_())),
                            new ItemDocStore.EventField("x", Integer.toString(event.getX())),
                            new ItemDocStore.EventField("y", Integer.toString(event.getY()))
                    )
            );
        }

        @SubscribeEvent
        public static void onTooltipGather(RenderTooltipEvent.GatherComponents event) {
            ItemStack stack = event.getItemStack();
            // Null or empty stacks produce no record.
            if (stack == null || stack.m_41619_()) {
                return;
            }

            Screen screen = Minecraft.m_91087_().f_91080_;
            // With no screen open, the tooltip is attributed to the context "Game" with an empty
            // class name.
            ItemDocStore.SeenContext context = ItemDocStore.SeenContext.screenOnly(
                    "tooltip_hover",
                    screen == null ? "Game" : screen.m_96636_().getString(),
                    screen == null ? "" : screen.getClass().getSimpleName()
            );
            // Tooltip elements are Either values. Only the left text side is kept, and any
            // right-side entry becomes "", so the line count still matches the element count.
            ItemDocStore.record(stack, context, event.getTooltipElements().stream()
                    .map(component -> component.left().map(FormattedText::getString).orElse(""))
                    .toList());
        }

        private static void scanVisibleMenu(AbstractContainerScreen<?> screen, String source) {
            AbstractContainerMenu menu = screen.m_6262_();
            // Iterating by index passes each slot's position directly, so the indexOf lookup of
            // the four-argument overload is not needed.
            for (int menuSlot = 0; menuSlot < menu.f_38839_.size(); menuSlot++) {
                Slot slot = menu.f_38839_.get(menuSlot);
                // A slot is recorded only when it is non-null and both m_6659_() and m_6657_()
                // return true.
                if (slot != null && slot.m_6659_() && slot.m_6657_()) {
                    recordSlot(screen, slot, slot.m_7993_(), source, menuSlot);
                }
            }
        }

        /**
         * Used for single slots from hover and click. The menu position is found with indexOf,
         * which gives -1 for a slot absent from the list.
         */
        private static void recordSlot(AbstractContainerScreen<?> screen, Slot slot, ItemStack stack, String source) {
            recordSlot(screen, slot, stack, source, screen.m_6262_().f_38839_.indexOf(slot));
        }

        private static void recordSlot(AbstractContainerScreen<?> screen, Slot slot, ItemStack stack, String source, int menuSlot) {
            ItemDocStore.SeenContext context = ItemDocStore.SeenContext.menuSlot(
                    source,
                    screen.m_96636_().getString(),
                    screen.getClass().getSimpleName(),
                    screen.m_6262_().getClass().getSimpleName(),
                    screen.m_6262_().f_38840_,
                    menuSlot,
                    slot.m_150661_(),
                    slot.f_40220_,
                    slot.f_40221_
            );
            ItemDocStore.record(stack, context);
        }

        /**
         * Produces one "tabId=A/B;" entry per tab, where A and B are the sizes of the collections
         * the scan labels display and search. For example, "minecraft:combat=120/118;". Only
         * counts are compared, so swapping items without a change in count goes unnoticed until
         * the 10 s interval forces a rescan.
         */
        private static String creativeTabsFingerprint() {
            StringBuilder fingerprint = new StringBuilder();
            for (CreativeModeTab tab : CreativeModeTabs.m_257478_()) {
                try {
                    fingerprint.append(creativeTabId(tab))
                            .append('=')
                            .append(tab.m_260957_().size())
                            .append('/')
                            .append(tab.m_261235_().size())
                            .append(';');
                } catch (RuntimeException exception) {
                    // A tab that throws is left out of the fingerprint, so it is skipped rather
                    // than aborting the loop.
                    LOGGER.debug("ItemDocLogger could not fingerprint creative tab {}", creativeTabId(tab), exception);
                }
            }
            return fingerprint.toString();
        }

        private static void scanCreativeTabs(CreativeModeInventoryScreen screen, String source) {
            // tabIndex is incremented after the try/catch, so it stays the tab's position in
            // iteration order even when an earlier tab fails to scan.
            int tabIndex = 0;
            for (CreativeModeTab tab : CreativeModeTabs.m_257478_()) {
                try {
                    // Each tab is recorded twice, once with the display collection and once with
                    // the search collection. If the first call throws, the second is skipped for
                    // that tab.
                    recordCreativeStacks(
                            screen.m_96636_().getString(),
                            screen.getClass().getSimpleName(),
                            tab,
                            tabIndex,
                            tab.m_260957_(),
                            source,
                            "display"
                    );
                    recordCreativeStacks(
                            screen.m_96636_().getString(),
                            screen.getClass().getSimpleName(),
                            tab,
                            tabIndex,
                            tab.m_261235_(),
                            source,
                            "search"
                    );
                } catch (RuntimeException exception) {
                    LOGGER.debug("ItemDocLogger could not scan creative tab {}", creativeTabId(tab), exception);
                }
                tabIndex++;
            }
        }

        private static void recordCreativeStacks(
                String screenTitle,
                String screenClass,
                CreativeModeTab tab,
                int tabIndex,
                Collection<ItemStack> stacks,
                String source,
                String visibility
        ) {
            // Null or empty collections are skipped before the tab's id, name and type are
            // computed.
            if (stacks == null || stacks.isEmpty()) {
                return;
            }
            String tabId = creativeTabId(tab);
            String tabName = tab.m_40786_().getString();
            String tabType = tab.m_257962_().name();
            int itemIndex = 0;
            for (ItemStack stack : stacks) {
                if (stack != null && !stack.m_41619_()) {
                    ItemDocStore.SeenContext context = ItemDocStore.SeenContext.creativeTab(
                            source,
                            screenTitle,
                            screenClass,
                            tabId,
                            tabName,
                            tabType,
                            tabIndex,
                            itemIndex,
                            visibility
                    );
                    ItemDocStore.record(stack, context);
                }
                // Incremented for skipped null or empty stacks too, so itemIndex is the position
                // within the collection, not a count of recorded items.
                itemIndex++;
            }
        }

        private static String creativeTabId(CreativeModeTab tab) {
            // Uses the tab's registry key as its id. A tab not found in the registry falls back to
            // "unregistered:" plus its display name, so two unregistered tabs with the same name
            // share an id.
            return BuiltInRegistries.f_279662_.m_7854_(tab)
                    .map(key -> key.m_135782_().toString())
                    .orElse("unregistered:" + tab.m_40786_().getString());
        }

        private static String screenTitle(Screen screen) {
            // Null-safe for both a null screen and a null title. Either case yields "".
            Component title = screen == null ? null : screen.m_96636_();
            return title == null ? "" : title.getString();
        }

        private static String screenClass(Screen screen) {
            return screen == null ? "" : screen.getClass().getSimpleName();
        }
    }

    /**
     * Registered on the mod event bus, where BuildCreativeModeTabContentsEvent is posted, and only
     * on the client.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModClientEvents {
        private ModClientEvents() {
        }

        @SubscribeEvent
        public static void onCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            // The store is prepared here as well, so recording does not depend on the tick handler
            // having already run.
            ItemDocStore.ensureReady(minecraft.f_91069_.toPath());

            // The tab id comes straight from the event's key. Tab index is passed as -1 because
            // this event gives no position among the tabs.
            String tabId = event.getTabKey().m_135782_().toString();
            String tabName = event.getTab().m_40786_().getString();
            String tabType = event.getTab().m_257962_().name();
            int itemIndex = 0;
            // Each entry pairs a stack with a visibility value, whose enum name is stored as the
            // visibility. itemIndex counts every entry, including empty stacks that are skipped.
            for (var entry : event.getEntries()) {
                ItemStack stack = entry.getKey();
                if (stack != null && !stack.m_41619_()) {
                    ItemDocStore.SeenContext context = ItemDocStore.SeenContext.creativeTab(
                            "creative_tab_build",
                            "Creative Mode Tabs",
                            "CreativeModeTab",
                            tabId,
                            tabName,
                            tabType,
                            -1,
                            itemIndex,
                            entry.getValue().name()
                    );
                    ItemDocStore.record(stack, context);
                }
                itemIndex++;
            }
        }
    }
}
