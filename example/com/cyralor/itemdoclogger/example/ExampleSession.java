/*
 * Builds a client from the game directory in args[0], loads ItemDocLoggerMod and posts a short
 * session in a fixed order: a creative tab build, world ticks, a shop screen's open, hover,
 * tooltip, click and close, three chat messages, a boss bar frame and a creative screen tick.
 * Between posts the Minecraft fields for player, level and screen are set, so each tick sees
 * whatever was set just before it. Nothing is read back; the result is the two files, whose paths
 * are printed at the end.
 */
package com.cyralor.itemdoclogger.example;

import com.cyralor.itemdoclogger.ItemDocLoggerMod;
import com.mojang.datafixers.util.Either;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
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
import net.minecraftforge.fml.ModLoader;

/** Plays the game's part: loads the mod and posts a short client session's events. */
public final class ExampleSession {
    private ExampleSession() {
    }

    /** The argument is the game directory. */
    public static void main(String[] args) throws ReflectiveOperationException {
        Minecraft minecraft = new Minecraft(new File(args[0]));
        // The blade's tag holds a display compound with Name and a four-line Lore, plus a
        // CustomCooldown of 30. Its document key is therefore its id followed by this tag's text,
        // and its sorted nbt keys are CustomCooldown, then display (an uppercase letter sorts
        // before a lowercase one).
        ListTag lore = new ListTag();
        for (String line : List.of("Price: 250 coins", "Right-click to unleash", "+12 damage", "Soulbound: cannot trade")) {
            lore.add(StringTag.m_129297_(line));
        }
        CompoundTag display = new CompoundTag();
        display.m_128365_("Name", StringTag.m_129297_("Soulbound Blade"));
        display.m_128365_("Lore", lore);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("display", display);
        tag.m_128365_("CustomCooldown", IntTag.m_128679_(30));
        ItemStack blade = new ItemStack(BuiltInRegistries.f_257033_.register("diamond_sword", new Item("Diamond Sword", false)), 1, tag);
        // Bread has no tag, so its key is the bare registry id.
        ItemStack bread = new ItemStack(BuiltInRegistries.f_257033_.register("bread", new Item("Bread", true)), 16, null);
        // The third argument is the tab's display items and the fourth its search items, the same
        // split the creative screen tick scans at the end.
        CreativeModeTab tab = BuiltInRegistries.f_279662_.register("food_and_drinks",
                new CreativeModeTab("Food & Drinks", CreativeModeTab.Type.CATEGORY, List.of(bread), List.of(bread, blade)));
        MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = new MutableHashedLinkedMap<>();
        entries.put(bread, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        // Only this event goes to the bus returned by ModLoader.load; every other event goes
        // through post to MinecraftForge.EVENT_BUS.
        ModLoader.load(ItemDocLoggerMod.class)
                .post(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.f_279662_.m_7854_(tab).orElseThrow(), tab, entries));

        // Player and level are both set before the tick, because the world part of a tick runs
        // only with both. The blade in inventory slot 0 is then recorded through the inventory
        // snapshot.
        minecraft.f_91074_ = new LocalPlayer("Alex");
        minecraft.f_91074_.m_150109_().setItem(0, blade);
        minecraft.f_91073_ = new ClientLevel("overworld");
        tick();

        AbstractContainerMenu menu = new AbstractContainerMenu(1);
        menu.f_38839_.addAll(List.of(new Slot(blade, 0, 8, 18, true), new Slot(bread, 1, 26, 18, true)));
        AbstractContainerScreen<AbstractContainerMenu> screen = new AbstractContainerScreen<>(menu, Component.m_237113_("Shop"));
        // Opening is posted before the screen is stored in f_91080_. It is the tick after storing
        // it that scans the menu's two slots and writes the menu snapshot.
        post(new ScreenEvent.Opening(null, screen));
        minecraft.f_91080_ = screen;
        tick();
        screen.hover(menu.f_38839_.get(0));
        // Five render frames over the same hovered slot give one menu_hover sighting, since each
        // frame carries the same key and context.
        for (int frame = 0; frame < 5; frame++) {
            post(new ContainerScreenEvent.Render.Foreground(screen));
        }
        // Bread already has a document from the menu scan, so this gather adds at most a sighting,
        // and its one tooltip line is not written.
        post(new RenderTooltipEvent.GatherComponents(bread, List.of(Either.left(bread.m_41786_()))));
        // The click is recorded from the hovered slot, so its fields name the blade's menu slot 0
        // and container slot 0.
        post(new ScreenEvent.MouseButtonPressed.Post(screen, 12.0, 22.0, 0));
        post(new ScreenEvent.Closing(screen));
        minecraft.f_91080_ = null;

        // The three chat posts are written with subtypes player, system and action_bar; a true
        // flag on System selects action_bar.
        post(new ClientChatReceivedEvent(new ChatType.Bound("minecraft:chat"), Component.m_237113_("selling blades"), UUID.randomUUID()));
        post(new ClientChatReceivedEvent.System(Component.m_237113_("Welcome to the server"), false));
        post(new ClientChatReceivedEvent.System(Component.m_237113_("+5 coins"), true));
        post(new CustomizeGuiOverlayEvent.BossEventProgress(new LerpingBossEvent(UUID.randomUUID(), Component.m_237113_("Ender Dragon"),
                1.0F, BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS, false, true, true), 91, 12));

        // This tick scans the food_and_drinks tab: bread once as a display item, then bread and
        // blade as search items.
        minecraft.f_91080_ = new CreativeModeInventoryScreen(new AbstractContainerMenu(0), Component.m_237113_("Creative"));
        tick();

        File folder = new File(minecraft.f_91069_, ItemDocLoggerMod.MOD_ID);
        // Only paths are printed. The files are appended to, so a second run in the same directory
        // adds events but no new item documents, since ensureReady seeds keys from items.jsonl.
        System.out.println(new File(folder, "items.jsonl") + "\n" + new File(folder, "events.jsonl"));
    }

    private static void post(Object event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    /**
     * A tick is a single END-phase client tick event on the Forge bus.
     */
    private static void tick() {
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
