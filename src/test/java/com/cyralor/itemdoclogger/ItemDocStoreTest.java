/*
 * Calls ItemDocStore directly, with no mod and no ticks, to check three rules in one run. Calls
 * made before ensureReady write nothing, keys already in items.jsonl get no new document, and an
 * identical snapshot is written once.
 */
package com.cyralor.itemdoclogger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a JVM of its own, the store starts unready. */
class ItemDocStoreTest {
    @Test
    void writesNothingBeforeReadySkipsEarlierRunsItemsAndUnchangedSnapshots(@TempDir Path gameDir) throws IOException {
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        ItemStack stone = new ItemStack(BuiltInRegistries.f_257033_.register("stone", new Item("Stone", false)), 1, null);
        ItemStack apple = new ItemStack(BuiltInRegistries.f_257033_.register("apple", new Item("Apple", true)), 1, null);
        ItemDocStore.SeenContext context = ItemDocStore.SeenContext.screenOnly("tooltip_hover", "Game", "");
        // Both calls return at the folder check, so apple's key is not marked documented and it
        // still gets a document later.
        ItemDocStore.record(apple, context);
        ItemDocStore.recordClientState(minecraft);
        Path folder = Files.createDirectories(gameDir.resolve("itemdoclogger"));
        // Seeds the file the way an earlier run would leave it. Only the key is read, and it
        // matches untagged stone's key.
        Files.writeString(folder.resolve("items.jsonl"), "{\"key\":\"minecraft:stone\"}\n");

        ItemDocStore.ensureReady(gameDir);
        // Stone gets no document but does get an item_seen line; apple gets both.
        ItemDocStore.record(stone, context);
        ItemDocStore.record(apple, context);
        AbstractContainerMenu menu = new AbstractContainerMenu(1);
        menu.f_38839_.add(new Slot(stone, 0, 8, 18, true));
        ItemDocStore.recordMenuSnapshot("menu_snapshot", "Chest", "ContainerScreen", "ChestMenu", 1, menu);
        // Same source and same content twice, so the second snapshot is skipped.
        ItemDocStore.recordMenuSnapshot("menu_snapshot", "Chest", "ContainerScreen", "ChestMenu", 1, menu);

        assertEquals(List.of("minecraft:stone", "minecraft:apple"), Files.readAllLines(folder.resolve("items.jsonl")).stream()
                .map(line -> line.replaceAll(".*?\"key\":\"([^\"]*)\".*", "$1")).toList());
        // Two item_seen lines and one snapshot: an unchanged one is not written again.
        assertEquals(3, Files.readAllLines(folder.resolve("events.jsonl")).size());
    }
}
