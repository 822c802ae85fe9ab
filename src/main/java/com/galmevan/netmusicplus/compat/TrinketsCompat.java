/*
 * Finds the mp3 player stack among a player's Trinkets slots when that mod is loaded, and returns
 * class_1799.field_8037 otherwise.
 */
package com.galmevan.netmusicplus.compat;

import com.galmevan.netmusicplus.NetMusicPlus;

import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketsApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class TrinketsCompat {
    /**
     * This value is read once when the class loads, and findEquipped checks it before any call to
     * TrinketsApi.
     */
    private static final boolean LOADED = FabricLoader.getInstance().isModLoaded("trinkets");

    private TrinketsCompat() {
    }

    public static boolean isLoaded() {
        return LOADED;
    }

    public static class_1799 findEquipped(class_1657 player) {
        if (!LOADED) return class_1799.field_8037;
        return TrinketsApi.getTrinketComponent(player)
                .map(TrinketsCompat::findMp3)
                .orElse(class_1799.field_8037);
    }

    /**
     * When several equipped stacks match, only the first one in the list is returned. When none
     * match, field_8037 is returned.
     */
    private static class_1799 findMp3(TrinketComponent component) {
        return component.getEquipped(stack -> stack.method_31574(NetMusicPlus.MP3.get()))
                .stream()
                .findFirst()
                .map(pair -> pair.method_15441())
                .orElse(class_1799.field_8037);
    }

    public static void markChanged(class_1657 player) {
    }
}
