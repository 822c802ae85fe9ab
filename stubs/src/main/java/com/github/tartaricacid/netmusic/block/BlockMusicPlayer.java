// Stand-in for NetMusic's BlockMusicPlayer: the music player block, with its block entity.
package com.github.tartaricacid.netmusic.block;

import com.github.tartaricacid.netmusic.tileentity.TileEntityMusicPlayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockMusicPlayer extends Block implements EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMusicPlayer(pos, state);
    }
}
