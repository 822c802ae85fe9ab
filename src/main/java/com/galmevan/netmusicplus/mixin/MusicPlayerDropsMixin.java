/*
 * Runs when the music player block's drop method returns. It reads the amplifier tier from the
 * block entity in the loot parameters. On a server level with a tier above zero, it writes that
 * tier as the amplifier enchantment level onto every music player item in the drop list. Other
 * drops are left alone.
 */
package com.galmevan.netmusicplus.mixin;

import com.github.tartaricacid.netmusic.block.BlockMusicPlayer;
import com.github.tartaricacid.netmusic.init.InitBlocks;
import com.galmevan.netmusicplus.AmplifierData;
import com.galmevan.netmusicplus.NetMusicPlus;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockMusicPlayer.class)
public abstract class MusicPlayerDropsMixin {
    // Carries the block entity's amplifier tier over to the dropped music player items.
    @Inject(method = "m_49635_(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/storage/loot/LootParams$Builder;)Ljava/util/List;", at = @At("RETURN"), remap = false)
    private void netmusicplus$keepAmplifier(BlockState state, LootParams.Builder params, CallbackInfoReturnable<List<ItemStack>> cir) {
        final BlockEntity playerBE = (BlockEntity) params.m_287159_(LootContextParams.f_81462_);

        final int tier = AmplifierData.getTier(playerBE);
        // The returned list is changed in place, so the caller sees the enchanted stacks without
        // setReturnValue.
        final List<ItemStack> drops = (List) cir.getReturnValue();
        // A tier of 0 means no amplifier, so the drops pass through unchanged.
        if (tier > 0 && drops != null && params.m_287258_() instanceof ServerLevel) {
            final Enchantment enchantment = ((Enchantment) NetMusicPlus.AMPLIFIER.get());

            for (final ItemStack stack : drops) {
                // Matches the block's item form, so only music player items are enchanted.
                if (stack.m_150930_(((Block) InitBlocks.MUSIC_PLAYER.get()).m_5456_())) {
                    AmplifierData.setLevel(stack, enchantment, tier);
                }
            }
        }
    }
}
