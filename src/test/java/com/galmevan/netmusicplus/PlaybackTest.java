/*
 * Checks server-side MP3 playback: play and stop payloads as tracks end, as modes change and as
 * the MP3 or the player goes away. It also checks who hears out-loud playback under Amplifier, and
 * that an MP3 worn in a Curios belt slot plays and keeps its menu valid. Each test starts with an
 * MP3 in inventory slot 4 holding One (2 s), an empty slot and Two (3 s). Tests drive it by
 * rewriting its stored state and ticking the game, then read each player's received payloads in
 * order through plays and last.
 */
package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmevan.netmusicplus.net.Mp3PlayPayload;
import com.galmevan.netmusicplus.net.Mp3StopPayload;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class PlaybackTest {
    @TempDir
    Path dir;
    Minecraft minecraft;
    ServerPlayer player;
    ItemStack mp3;

    @BeforeEach
    void start() {
        minecraft = Game.start(dir);
        player = Game.self(minecraft);
        mp3 = Game.mp3(Game.cd("file:one.wav", "One", 2), ItemStack.EMPTY, Game.cd("file:two.wav", "Two", 3));
        player.getInventory().setItem(4, mp3);
    }

    private void set(Mp3State state) {
        Mp3Support.setState(mp3, state);
    }

    private List<Mp3PlayPayload> plays(ServerPlayer target) {
        return target.received().stream().filter(Mp3PlayPayload.class::isInstance).map(Mp3PlayPayload.class::cast).toList();
    }

    private CustomPacketPayload last(ServerPlayer target) {
        return target.received().get(target.received().size() - 1);
    }

    @Test
    void personalPlaybackMovesOnAndStops() {
        // This player stands 3 blocks away, well inside the default 64-block out-loud radius, so
        // only personal mode keeps it from hearing.
        ServerPlayer other = minecraft.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 3, 64, 0);
        set(Mp3Support.state(mp3).withPlaying(true));
        minecraft.tick(1);
        Mp3PlayPayload first = plays(player).get(0);
        assertEquals("file:one.wav", first.url());
        assertTrue(first.personal());
        // durationTicks is the CD's 2 seconds at 20 ticks a second.
        assertEquals(40, first.durationTicks());
        assertTrue(other.received().isEmpty());

        // After those 40 ticks, the next play passes over the empty slot 1 and lands on Two at
        // index 2.
        minecraft.tick(40);
        assertEquals("file:two.wav", plays(player).get(1).url());
        assertEquals(2, Mp3Support.state(mp3).index());
        // Two lasts 60 ticks, after which LOOP wraps back to One.
        minecraft.tick(60);
        assertEquals("file:one.wav", plays(player).get(2).url(), "loop wraps to the first CD");

        set(Mp3Support.state(mp3).withMode(PlayMode.SINGLE));
        // The mode switches to SINGLE during One, so when One ends 40 ticks later it plays again.
        minecraft.tick(40);
        assertEquals("file:one.wav", plays(player).get(3).url(), "single repeats");
        set(Mp3Support.state(mp3).withMode(PlayMode.SHUFFLE));
        // Shuffle does not repeat the current disc while another exists, so Two is the only pick.
        minecraft.tick(40);
        assertEquals("file:two.wav", plays(player).get(4).url(), "shuffle picks another CD");

        set(Mp3Support.state(mp3).withPlaying(false));
        // Clearing playing sends a stop on the next tick and no further play.
        minecraft.tick(1);
        assertInstanceOf(Mp3StopPayload.class, last(player));
        assertEquals(5, plays(player).size());
    }

    @Test
    void playbackStopsWhenTheMp3GoesOrThePlayerLeaves() {
        set(Mp3Support.state(mp3).withPlaying(true));
        minecraft.tick(1);
        player.getInventory().setItem(4, ItemStack.EMPTY);
        // Taking the MP3 out of the inventory stops playback on the next tick, and putting it back
        // resumes it.
        minecraft.tick(1);
        assertInstanceOf(Mp3StopPayload.class, last(player));

        player.getInventory().setItem(4, mp3);
        minecraft.tick(1);
        assertInstanceOf(Mp3PlayPayload.class, last(player));
        // A dimension change sends the stop at once, before any tick.
        player.changeDimension(minecraft.getSingleplayerServer().getLevel(Level.NETHER));
        assertInstanceOf(Mp3StopPayload.class, last(player));

        minecraft.tick(1);
        assertInstanceOf(Mp3PlayPayload.class, last(player));
        // Leaving the server also sends a stop straight away.
        minecraft.getSingleplayerServer().getPlayerList().remove(player);
        assertInstanceOf(Mp3StopPayload.class, last(player));
    }

    @Test
    void outLoudReachesPlayersInTheAmplifiedRange() {
        AmplifierData.setLevel(mp3, Registry.of(Registries.ENCHANTMENT).getHolderOrThrow(NetMusicPlus.AMPLIFIER), 1);
        // Level 1 doubles the default 64-block radius to 128, so players at x=127 and x=129 stand
        // just inside and just outside it.
        ServerPlayer near = minecraft.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 127, 64, 0);
        ServerPlayer far = minecraft.getSingleplayerServer().getPlayerList().placeNewPlayer(UUID.randomUUID(), 129, 64, 0);
        set(Mp3Support.state(mp3).withExternal(true).withPlaying(true));
        minecraft.tick(1);
        Mp3PlayPayload heard = plays(near).get(0);
        assertFalse(heard.personal());
        // Listeners get a non-personal play at volume 8.0, tagged with the owner's UUID, while the
        // owner still gets exactly one play.
        assertEquals(8.0F, heard.volume());
        assertEquals(player.getUUID(), heard.playerId());
        assertEquals(1, plays(player).size());
        assertTrue(far.received().isEmpty());
    }

    @Test
    void aWornMp3IsTheActiveOne() {
        player.getInventory().setItem(4, ItemStack.EMPTY);
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElseThrow();
        // Players have no ring slot for the MP3 and the belt refuses a CD, so findActive finds
        // nothing.
        curios.setEquippedCurio("ring", 0, mp3);
        curios.setEquippedCurio("belt", 0, Game.cd("file:one.wav", "One", 2));
        assertTrue(Mp3Support.findActive(player).isEmpty(), "players have no ring slot, and a CD is not for the belt");
        curios.setEquippedCurio("belt", 0, mp3);
        // Control 0 starts playback of the worn MP3.
        Mp3ServerPlayback.handleControl(player, 0);
        minecraft.tick(1);
        assertEquals("file:one.wav", plays(player).get(0).url());

        // Control 3 opens the menu for the worn MP3, and the menu stays valid only while the MP3
        // is still in the belt.
        Mp3ServerPlayback.handleControl(player, 3);
        Mp3Menu menu = (Mp3Menu) player.containerMenu;
        assertTrue(menu.stillValid(player));
        assertEquals(2, menu.filledSlots());
        curios.setEquippedCurio("belt", 0, ItemStack.EMPTY);
        assertFalse(menu.stillValid(player));
    }
}
