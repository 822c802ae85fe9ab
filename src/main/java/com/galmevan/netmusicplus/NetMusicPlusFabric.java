/*
 * Sets up the mod's shared content at startup. It loads the config first, then passes an
 * enchantment, two items, a recipe entry and a menu type, each with its id, to
 * class_2378.method_10230, and keeps the returned objects in NetMusicPlus holders. It then adds a
 * receiver for control packets, fills the NET_MUSIC_TAB group, and calls
 * Mp3ServerPlayback.register last.
 */
package com.galmevan.netmusicplus;

import com.galmevan.netmusicplus.net.Mp3ControlPayload;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public final class NetMusicPlusFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        NetMusicPlusConfig.load();
        class_1887 amplifier = class_2378.method_10230(class_7923.field_41176,
                NetMusicPlus.id("amplifier"), new AmplifierEnchantment());
        NetMusicPlus.AMPLIFIER.set(amplifier);
        Mp3PlayerItem mp3 = class_2378.method_10230(class_7923.field_41178,
                NetMusicPlus.id("mp3_player"), new Mp3PlayerItem(new FabricItemSettings().method_7889(1)));
        NetMusicPlus.MP3.set(mp3);

        class_1792 expander = class_2378.method_10230(class_7923.field_41178,
                NetMusicPlus.id("mp3_expander"), new class_1792(new FabricItemSettings().method_7889(16)));
        NetMusicPlus.EXPANDER.set(expander);
        class_2378.method_10230(class_7923.field_41189, NetMusicPlus.id("amplifier_book"), AmplifierBookRecipe.INSTANCE);
        // The factory gets the packet buffer as well as the container id and inventory, so Mp3Menu
        // can read its extra opening data from that buffer.
        ExtendedScreenHandlerType<Mp3Menu> menu = new ExtendedScreenHandlerType<>((containerId, inventory, buf) ->
                new Mp3Menu(containerId, inventory, buf));
        class_2378.method_10230(class_7923.field_41187, NetMusicPlus.id("mp3_menu"), menu);
        NetMusicPlus.MP3_MENU.set(menu);
        // The action int is read from buf inside the receiver itself, and only the handling is
        // handed to server.execute so it runs on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(Mp3ControlPayload.ID, (server, player, handler, buf, sender) -> {
            int action = buf.method_10816();
            server.execute(() -> Mp3ServerPlayback.handleControl(player, action));
        });
        ItemGroupEvents.modifyEntriesEvent(NetMusicPlus.NET_MUSIC_TAB).register(entries -> {
            List<class_1799> display = entries.getDisplayStacks();
            addOnce(display, new class_1799(mp3));
            addOnce(display, new class_1799(expander));
            // The loop adds one amplifier book per tier from 1 to MAX_TIER inclusive, so a
            // MAX_TIER of 3 yields three books.
            for (int level = 1; level <= AmplifierData.MAX_TIER; level++) {
                addOnce(display, AmplifierData.book(amplifier, level));
            }
        });
        Mp3ServerPlayback.register();
    }

    /**
     * The stack is appended only when no stack in the list matches it by class_1799.method_31577,
     * so a repeated event adds no duplicates. Each check scans the whole list.
     */
    private static void addOnce(List<class_1799> stacks, class_1799 stack) {
        for (class_1799 existing : stacks) {
            if (class_1799.method_31577(existing, stack)) return;
        }
        stacks.add(stack);
    }
}
