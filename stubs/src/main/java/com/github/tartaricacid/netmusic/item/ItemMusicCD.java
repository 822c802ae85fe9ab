// Stand-in for NetMusic's ItemMusicCD: a CD whose song (SongInfo) is stored on the stack.
package com.github.tartaricacid.netmusic.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.*;

public class ItemMusicCD extends Item {
    public static final DataComponentType<SongInfo> SONG_INFO = DataComponentType.<SongInfo>builder().build();

    public ItemMusicCD() {
        super(new Properties().stacksTo(16));
    }

    public static SongInfo getSongInfo(ItemStack stack) {
        return stack.get(SONG_INFO);
    }

    public static ItemStack setSongInfo(SongInfo info, ItemStack stack) {
        stack.set(SONG_INFO, info);
        return stack;
    }

    public static class SongInfo {
        public String songUrl;
        public String songName;
        public int songTime;
        public String transName = "";

        public SongInfo(String songUrl, String songName, int songTime) {
            this.songUrl = songUrl;
            this.songName = songName;
            this.songTime = songTime;
        }
    }
}
