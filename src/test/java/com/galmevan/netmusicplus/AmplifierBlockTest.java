/*
 * Checks NetMusic's music player block when it is placed from an item enchanted with Amplifier.
 * The block keeps the tier, sends songs to players within the widened range and plays them louder,
 * and drops an item that still carries the tier. Jade shows the tier only when the block has one.
 * The helper place enchants the item and places it as a player would, so each test goes through
 * the block item's own placement before it reads the block entity back.
 */
package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.netmusic.client.audio.NetMusicSound;
import com.github.tartaricacid.netmusic.init.InitItems;
import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.github.tartaricacid.netmusic.network.MusicToClientMessage;
import com.github.tartaricacid.netmusic.tileentity.TileEntityMusicPlayer;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import snownee.jade.Jade;

class AmplifierBlockTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /** Places NetMusic's music player from an item carrying Amplifier at the given level. */
    private static TileEntityMusicPlayer place(ServerPlayer player, BlockPos pos, int tier) {
        ItemStack stack = new ItemStack(InitItems.MUSIC_PLAYER.get());
        AmplifierData.setLevel(stack, Registry.of(Registries.ENCHANTMENT).getHolderOrThrow(NetMusicPlus.AMPLIFIER), tier);
        ((BlockItem) InitItems.MUSIC_PLAYER.get()).place(player.level(), pos, player, stack);
        return (TileEntityMusicPlayer) player.level().getBlockEntity(pos);
    }

    @Test
    void amplifiedMusicPlayerKeepsTierWidensRangeAndVolumeAndDropsIt(@TempDir Path dir) {
        Minecraft mc = Game.start(dir);
        ServerPlayer self = Game.self(mc);
        // The block stands at x=0, and these players stand at 150 and 200 along x. The two range
        // assertions below hold only if the tier-2 range lies between those distances.
        ServerPlayer near = mc.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 150, 64, 0);
        ServerPlayer far = mc.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 200, 64, 0);
        TileEntityMusicPlayer block = place(self, POS, 2);
        assertEquals(2, AmplifierData.getTier(block));

        // Starting a song is what sends MusicToClientMessage, so near's first message and far's
        // empty inbox test the range directly.
        block.setPlayToClient(new ItemMusicCD.SongInfo("file:song.wav", "Song", 1));
        assertInstanceOf(MusicToClientMessage.class, near.received().get(0));
        assertEquals(List.of(), far.received());
        // The client side is checked as well: the song becomes the first sound channel, and the
        // tier raises that channel's volume as well as the server range.
        SoundEngine.Channel channel = mc.getSoundManager().engine().channels().get(0);
        assertInstanceOf(NetMusicSound.class, channel.instance());
        assertEquals(12.0F, channel.volume());

        ServerLevel level = self.serverLevel();
        // Destroying with drops enabled spawns an item entity, and the test takes the first
        // ItemEntity it finds as that drop.
        level.destroyBlock(POS, true, self);
        ItemEntity drop = (ItemEntity) level.getEntities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertTrue(drop.getItem().is(InitItems.MUSIC_PLAYER.get()));
        // levelFromStack reads the level off the dropped stack, so the tier has gone from the
        // block back to the item.
        assertEquals(2, AmplifierData.levelFromStack(drop.getItem()));
    }

    @Test
    void jadeShowsTheTierOfAnAmplifiedMusicPlayerOnly(@TempDir Path dir) {
        Minecraft mc = Game.start(dir);
        ServerPlayer self = Game.self(mc);
        BlockPos plain = new BlockPos(2, 64, 0);
        place(self, POS, 3);
        // A tier-0 placement gives an ordinary player, the control case for Jade.
        place(self, plain, 0);
        // Tier 3 reads as 256 blocks, the same figure that AmplifierData.range(3) gives in
        // ConfigTest.
        assertEquals("Amplifier III, 256 blocks", Jade.lookAt(self.level(), mc.level, POS).get(0).getString());
        assertEquals(List.of(), Jade.lookAt(self.level(), mc.level, plain));
    }
}
