/*
 * Checks that the common TOML config, read from the game folder at start, overrides the Amplifier
 * multipliers and the MP3 out-loud radius, and that an out-of-range multiplier falls back to its
 * default. It then checks that the new values decide who hears an amplified MP3 and how loud.
 */
package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmevan.netmusicplus.net.Mp3PlayPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @Test
    void commonConfigSetsMultipliersAndRadius(@TempDir Path dir) throws Exception {
        // These defaults are read before Game.start, so no config file from this test's folder has
        // been loaded yet.
        assertEquals(2.0F, AmplifierData.multiplier(1));
        assertEquals(256, AmplifierData.range(3));
        assertEquals(64.0F, NetMusicPlusConfig.outLoudRadius());
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/netmusicplus-common.toml"),
                "[amplifier]\nlevel_1_multiplier = 5.0\nlevel_3_multiplier = 99.0\n[mp3]\nout_loud_radius = 32.0\n");

        Minecraft minecraft = Game.start(dir);
        assertEquals(5.0F, AmplifierData.multiplier(1));
        // The range is the 64-block base times the multiplier: 64 x 5 = 320.
        assertEquals(320, AmplifierData.range(1));
        assertEquals(4.0F, AmplifierData.multiplier(3), "out of range falls back to the default");

        ServerPlayer player = Game.self(minecraft);
        ItemStack mp3 = Game.mp3(Game.cd("file:a.wav", "A", 3));
        AmplifierData.setLevel(mp3, Registry.of(Registries.ENCHANTMENT).getHolderOrThrow(NetMusicPlus.AMPLIFIER), 1);
        Mp3Support.setState(mp3, Mp3Support.state(mp3).withExternal(true).withPlaying(true));
        player.getInventory().setItem(0, mp3);
        ServerPlayer near = minecraft.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 150, 64, 0);
        // The configured radius 32 times multiplier 5 gives 160, which lies between near at x=150
        // and far at x=170.
        ServerPlayer far = minecraft.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 170, 64, 0);
        // One tick lets the server pick up the playing, external MP3 and send its play payload.
        minecraft.tick(1);
        assertEquals(10.0F, ((Mp3PlayPayload) near.received().get(0)).volume());
        assertTrue(far.received().isEmpty());
    }
}
