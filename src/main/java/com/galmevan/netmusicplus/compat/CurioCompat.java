/*
 * Looks up an MP3 item worn in a Curios slot. It returns an empty stack when the Curios mod is not
 * loaded or when no such item is equipped.
 */
package com.galmevan.netmusicplus.compat;

import com.galmevan.netmusicplus.NetMusicPlus;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class CurioCompat {

    /**
     * Checked once when the class initialises, so later calls do not query the mod list again.
     */
    private static final boolean LOADED = ModList.get().isLoaded("curios");

    private CurioCompat() {
    }

    public static boolean isLoaded() {
        return LOADED;
    }

    public static ItemStack findEquipped(Player player) {
        // Skips every Curios API call when the mod is absent.
        if (!LOADED) {
            return ItemStack.EMPTY;
        }
        // Takes the first curio matching the MP3 item; a missing curios inventory and no match
        // both end in ItemStack.EMPTY.
        return CuriosApi.getCuriosInventory(player)
                .flatMap(handler -> handler.findFirstCurio(stack -> stack.is(NetMusicPlus.MP3.get())))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }

    public static void markChanged(Player player) {
    }
}
