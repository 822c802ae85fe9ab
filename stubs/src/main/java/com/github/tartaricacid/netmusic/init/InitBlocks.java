// Stand-in for NetMusic's InitBlocks: its music player block.
package com.github.tartaricacid.netmusic.init;

import com.github.tartaricacid.netmusic.block.BlockMusicPlayer;
import com.google.common.base.*;

import net.minecraft.world.level.block.Block;

public final class InitBlocks {
    public static final Supplier<Block> MUSIC_PLAYER = Suppliers.memoize(BlockMusicPlayer::new);

    private InitBlocks() {
    }
}
