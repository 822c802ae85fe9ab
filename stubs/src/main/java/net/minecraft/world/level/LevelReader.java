// Stand-in for Minecraft's LevelReader: read access to a level's block entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface LevelReader {
    BlockEntity getBlockEntity(BlockPos pos);
}
