/*
 * Static helpers that find a player's active MP3 stack, read and write its Mp3State component, and
 * pull track details from NetMusic disc items. An empty disc has no song info, and the text and
 * number helpers fall back to an empty string or 0.
 */
package com.galmevan.netmusicplus;

import com.github.tartaricacid.netmusic.init.InitItems;
import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.galmevan.netmusicplus.compat.CurioCompat;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class Mp3Support {
    private Mp3Support() {
    }

    public static boolean isDisc(ItemStack stack) {
        return !stack.isEmpty() && stack.is(InitItems.MUSIC_CD.get());
    }

    public static Mp3State state(ItemStack stack) {
        // A stack without the component reads as Mp3State.EMPTY.
        return stack.getOrDefault(NetMusicPlus.MP3_STATE.get(), Mp3State.EMPTY);
    }

    public static void setState(ItemStack stack, Mp3State state) {
        stack.set(NetMusicPlus.MP3_STATE.get(), state);
    }

    /**
     * An equipped curio takes priority over the inventory. Otherwise the first MP3 in slot order
     * is used, so when a player has several, only that one plays.
     */
    public static ItemStack findActive(Player player) {
        ItemStack curio = CurioCompat.findEquipped(player);
        if (!curio.isEmpty()) {
            return curio;
        }

        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(NetMusicPlus.MP3.get())) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    public static ItemMusicCD.SongInfo songInfo(ItemStack disc) {
        return disc.isEmpty() ? null : ItemMusicCD.getSongInfo(disc);
    }

    public static String trackName(ItemStack disc) {
        ItemMusicCD.SongInfo song = songInfo(disc);
        if (song == null) {
            return "";
        }
        // The translated name is used when present and not blank; otherwise the song name is used.
        return song.transName != null && !song.transName.isBlank() ? song.transName : song.songName;
    }

    public static String trackUrl(ItemStack disc) {
        ItemMusicCD.SongInfo song = songInfo(disc);
        return song == null || song.songUrl == null ? "" : song.songUrl;
    }

    public static int durationTicks(ItemStack disc) {
        ItemMusicCD.SongInfo song = songInfo(disc);
        // songTime is raised to at least 1 and multiplied by 20 ticks per second. The result is 0
        // when there is no song info.
        return song == null ? 0 : Math.max(1, song.songTime) * 20;
    }

    /**
     * Marks the inventory changed and calls CurioCompat.markChanged, since findActive can return a
     * stack from either place.
     */
    public static void markChanged(Player player) {
        player.getInventory().setChanged();
        CurioCompat.markChanged(player);
    }
}
