/*
 * Hooks block placement so that a music player placed from an item with an amplifier level records
 * that tier against its new block entity, on the server only.
 */
package com.galmevan.netmusicplus.mixin;

import com.github.tartaricacid.netmusic.init.InitBlocks;
import com.galmevan.netmusicplus.AmplifierData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Block.class)
public abstract class BlockMixin {
    @Inject(method = "setPlacedBy", at = @At("HEAD"))
    private void netmusicplus$storeAmplifierLevel(Level level, BlockPos pos, BlockState state, LivingEntity placer,
            ItemStack stack, CallbackInfo callback) {
        // The injection runs at the head of every block's setPlacedBy, so client-side placements
        // and all other blocks are filtered out first.
        if (level.isClientSide() || !state.is(InitBlocks.MUSIC_PLAYER.get())) {
            return;
        }
        int tier = AmplifierData.levelFromStack(stack);
        // Zero or negative tiers store nothing, leaving the block entity unchanged.
        if (tier <= 0) {
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // If no block entity exists at the position, the tier is dropped.
        if (blockEntity != null) {
            AmplifierData.setTier(level, pos, blockEntity, tier);
        }
    }
}
