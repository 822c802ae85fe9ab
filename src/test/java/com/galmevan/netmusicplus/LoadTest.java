/*
 * Checks what the mod registers once the game starts: item stack sizes, the MP3 data component and
 * menu, network payloads, the key binding and the generated common config. It also checks what the
 * mod adds to NetMusic's creative tab, that building the tab again adds nothing twice, and the
 * tooltips of the MP3, the expander and the Amplifier items and books. Each test starts a fresh
 * game in its own temporary folder, which is why the config file is looked for under that folder.
 */
package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @Test
    void modLoadsAndRegisters(@TempDir Path dir) {
        Game.start(dir);
        assertEquals(1, NetMusicPlus.MP3.get().getDefaultMaxStackSize());
        assertEquals(16, NetMusicPlus.EXPANDER.get().getDefaultMaxStackSize());
        assertEquals(NetMusicPlus.MP3_STATE.get(), Registry.of(Registries.DATA_COMPONENT_TYPE).get(ResourceLocation.parse("netmusicplus:mp3_state")));
        assertEquals(NetMusicPlus.MP3_MENU.get(), Registry.of(Registries.MENU).get(ResourceLocation.parse("netmusicplus:mp3")));
        // The mod's own to-client payloads are counted by namespace, every to-server payload is
        // counted, and the sum must be 3.
        assertEquals(3, PayloadRegistrar.TO_CLIENT.keySet().stream().filter(id -> id.getNamespace().equals("netmusicplus")).count()
                + PayloadRegistrar.TO_SERVER.size());
        assertTrue(KeyMapping.ALL.containsKey("key.netmusicplus.mp3.open"));
        // Starting in a fresh folder writes the common config file there.
        assertTrue(Files.isRegularFile(dir.resolve("config/netmusicplus-common.toml")));
    }

    @Test
    void creativeTabGetsTheMp3ItemsAndBooksOnce(@TempDir Path dir) {
        Game.start(dir);
        CreativeModeTab tab = Registry.of(Registries.CREATIVE_MODE_TAB).get(ResourceLocation.parse("netmusic:netmusic"));
        List<String> names = tab.getDisplayItems().stream().map(Object::toString).toList();
        // Display items print as count and id; the mod's two items follow NetMusic's own, then
        // come three enchanted books.
        assertEquals(List.of("1 netmusic:music_cd", "1 netmusic:music_player", "1 netmusicplus:mp3_player", "1 netmusicplus:mp3_expander",
                "1 minecraft:enchanted_book", "1 minecraft:enchanted_book", "1 minecraft:enchanted_book"), names);
        // levelOf reads the Amplifier level of each book at positions 4 to 6, which must be 1, 2
        // and 3 in that order.
        assertEquals(List.of(1, 2, 3), tab.getDisplayItems().subList(4, 7).stream().map(AmplifierData::levelOf).toList());

        // Posting the build event again for the same tab, with its current list, must leave 7
        // entries, so no second copy of the books or items is appended.
        FMLLoader.MODS.get(0).getEventBus().post(new BuildCreativeModeTabContentsEvent(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.parse("netmusic:netmusic")),
                new CreativeModeTab.ItemDisplayParameters(RegistryAccess.GAME), tab.getDisplayItems()));
        assertEquals(7, tab.getDisplayItems().size());
        List<ItemStack> other = new ArrayList<>();
        // A tab with another key must get nothing from the mod.
        FMLLoader.MODS.get(0).getEventBus().post(new BuildCreativeModeTabContentsEvent(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.parse("minecraft:tools_and_utilities")),
                new CreativeModeTab.ItemDisplayParameters(RegistryAccess.GAME), other));
        assertTrue(other.isEmpty());
    }

    /**
     * Renders the tooltip with an empty context, no player and the normal flag, then flattens it
     * to plain strings for comparison.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsShowTheMp3StateAndTheAmplifierRange(@TempDir Path dir) {
        Game.start(dir);
        // The disc list has two entries, the CD and an empty stack, and the expected line reads 2
        // against the 50-slot maximum.
        ItemStack mp3 = Game.mp3(Game.cd("file:a.wav", "Song A", 3), ItemStack.EMPTY);
        assertEquals(List.of("MP3 Player", "Output: Personal", "Mode: Loop", "Track: Song A", "Discs: 2 / 50", "Sneak + use to open"),
                tooltip(mp3));
        // A state with no discs at all replaces the track and disc lines with "No discs".
        Mp3Support.setState(mp3, Mp3State.EMPTY.withExternal(true).withMode(PlayMode.SHUFFLE));
        assertEquals(List.of("MP3 Player", "Output: Out loud", "Mode: Shuffle", "No discs", "Sneak + use to open"), tooltip(mp3));
        assertEquals("Adds 10 disc slots to an MP3 Player", tooltip(new ItemStack(NetMusicPlus.EXPANDER.get())).get(1));

        Holder<Enchantment> amplifier = Registry.of(Registries.ENCHANTMENT).getHolderOrThrow(NetMusicPlus.AMPLIFIER);
        // Level 3 adds a range line, x4.0 and 256 blocks, at index 5 of the tooltip.
        AmplifierData.setLevel(mp3, amplifier, 3);
        assertEquals("Range x4.0 (256 blocks)", tooltip(mp3).get(5));
        // A level 1 book shows the x2.0, 128-block range and where to apply it, right after its
        // first line.
        List<String> book = tooltip(AmplifierData.book(amplifier, 1));
        assertEquals(List.of("Range x2.0 (128 blocks)", "Apply to a music player or MP3 Player in an anvil"), book.subList(1, 3));
    }
}
