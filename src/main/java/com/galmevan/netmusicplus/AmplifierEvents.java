/*
 * When a music player block entity with an amplifier tier above zero is broken in a server level,
 * each dropped music player item is replaced by a copy that carries that tier as an enchantment.
 * This lets the tier stay with the item after the block is gone.
 */
package com.galmevan.netmusicplus;

import com.github.tartaricacid.netmusic.init.InitBlocks;
import com.github.tartaricacid.netmusic.tileentity.TileEntityMusicPlayer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/** 音乐播放器被破坏时，把方块上的功放等级写入掉落的播放器物品。 */
@EventBusSubscriber(modid = "netmusicplus")
public final class AmplifierEvents {

    private AmplifierEvents() {
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBlockEntity() instanceof TileEntityMusicPlayer)) {
            return;
        }
        // Read before the level check so blocks without a tier return early.
        int tier = AmplifierData.getTier(event.getBlockEntity());
        // Tier 0 means there is nothing to carry over, and only a server level is used for the
        // registry lookup below.
        if (tier <= 0 || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Resolves the enchantment holder from the level's registry; the OrThrow calls fail if the
        // amplifier enchantment is not registered.
        Holder<Enchantment> amplifier = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(NetMusicPlus.AMPLIFIER);
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            // Only music player items are changed; any other drops pass through as they are.
            if (!stack.is(InitBlocks.MUSIC_PLAYER.get().asItem())) {
                continue;
            }
            // Works on a copy and sets it back on the drop entity instead of mutating the dropped
            // stack in place.
            ItemStack carrying = stack.copy();
            AmplifierData.setLevel(carrying, amplifier, tier);
            drop.setItem(carrying);
        }
    }
}
