package com.galmevan.netmusicplus;

import com.github.tartaricacid.netmusic.init.InitItems;
import com.github.tartaricacid.netmusic.item.ItemMusicCD;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Starts the stand-in game with the mod in a folder of the test's, and makes the things the tests hand out. */
public final class Game {
    private Game() {
    }

    public static Minecraft start(Path gameDir) {
        // Set before start so configs land under the test's temp folder; LoadTest expects the
        // config file there.
        System.setProperty("game.dir", gameDir.toString());
        return Minecraft.start();
    }

    public static ServerPlayer self(Minecraft minecraft) {
        return minecraft.self();
    }

    /**
     * Sums the counts over every slot, because a stack may end up in any of them.
     */
    static int count(Player player, Item item) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            count += player.getInventory().getItem(i).is(item) ? player.getInventory().getItem(i).getCount() : 0;
        }
        return count;
    }

    /**
     * Length is in seconds; playback turns 2 s into 40 ticks.
     */
    public static ItemStack cd(String url, String name, int seconds) {
        return ItemMusicCD.setSongInfo(new ItemMusicCD.SongInfo(url, name, seconds), new ItemStack(InitItems.MUSIC_CD.get()));
    }

    /** An MP3 holding the given discs in its first slots. */
    public static ItemStack mp3(ItemStack... discs) {
        ItemStack mp3 = new ItemStack(NetMusicPlus.MP3.get());
        // Empty stacks stay as gaps in the slot list; more than 50 discs are cut off by the state.
        Mp3Support.setState(mp3, Mp3State.EMPTY.withDiscs(List.of(discs)));
        return mp3;
    }
}
