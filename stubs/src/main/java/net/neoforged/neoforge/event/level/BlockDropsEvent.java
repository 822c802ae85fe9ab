// Stand-in for NeoForge's BlockDropsEvent: the item entities a broken block is about to drop.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.*;

public class BlockDropsEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockEntity blockEntity;
    private final List<ItemEntity> drops;

    /**
     * The state, position, breaker and tool that NeoForge's event carries are not kept here.
     */
    public BlockDropsEvent(Level level, BlockEntity blockEntity, List<ItemEntity> drops) {
        this.level = level;
        this.blockEntity = blockEntity;
        this.drops = drops;
    }

    public Level getLevel() {
        return level;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }
}
