// Stand-in for NetMusic's TileEntityMusicPlayer: plays a CD's song to the players around the block.
package com.github.tartaricacid.netmusic.tileentity;

import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.github.tartaricacid.netmusic.network.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMusicPlayer extends BlockEntity {
    public TileEntityMusicPlayer(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setPlayToClient(ItemMusicCD.SongInfo info) {
        NetworkHandler.sendToNearby(level, getBlockPos(), new MusicToClientMessage(getBlockPos(), info.songUrl, info.songTime, info.songName));
    }
}
