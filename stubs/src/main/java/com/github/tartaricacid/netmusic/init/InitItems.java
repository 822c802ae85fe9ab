// Stand-in for NetMusic's InitItems: its CD and music player items.
package com.github.tartaricacid.netmusic.init;

import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.google.common.base.*;

import net.minecraft.world.item.*;

public final class InitItems {
    public static final Supplier<Item> MUSIC_CD = Suppliers.memoize(ItemMusicCD::new);
    public static final Supplier<Item> MUSIC_PLAYER = Suppliers.memoize(
            () -> new BlockItem(InitBlocks.MUSIC_PLAYER.get(), new Item.Properties()));

    private InitItems() {
    }
}
