/*
 * Checks the MP3 screen by clicking at fixed screen coordinates and reading back the MP3's state,
 * the texts drawn and the sound engine. It also checks that HUD settings made from the screen are
 * written to netmusicplus-hud.json. drawn renders one frame into a 427 x 240 image and records
 * every string drawn, and Mp3HudTest reuses it. wav makes a real audio file so playback has
 * something to decode.
 */
package com.galmevan.netmusicplus.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmevan.netmusicplus.Game;
import com.galmevan.netmusicplus.Mp3State;
import com.galmevan.netmusicplus.Mp3Support;
import com.galmevan.netmusicplus.PlayMode;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Mp3ScreenTest {
    @TempDir
    static Path dir;

    /** The texts a frame draws (HUD layers, then the screen), each with its x, y and alpha. */
    static Map<String, int[]> drawn(Minecraft mc, int mouseX, int mouseY) {
        // Keyed by text, so a string drawn twice keeps only its last position.
        Map<String, int[]> texts = new HashMap<>();
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB)) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
                // color >>> 24 is the alpha byte of the ARGB colour.
                texts.put(text, new int[] {x, y, color >>> 24});
                return super.drawString(font, text, x, y, color, shadow);
            }
        };
        Minecraft.LAYERS.render(graphics, DeltaTracker.ZERO);
        // Screen texts are drawn after the HUD ones, and only while a screen is open.
        if (mc.screen != null) {
            mc.screen.render(graphics, mouseX, mouseY, 0);
        }
        return texts;
    }

    static boolean shows(Minecraft mc, String text) {
        return drawn(mc, 0, 0).containsKey(text);
    }

    /** The file: URL of a WAV of silence. */
    static String wav(Path dir) throws Exception {
        File file = dir.resolve("song.wav").toFile();
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        // 8000 zero bytes at 16-bit mono are 4000 frames, half a second of silence at 8000 Hz.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), format, 4000), AudioFileFormat.Type.WAVE, file);
        return file.toURI().toString();
    }

    /** Opens the menu by a sneaking use: the 196 x 222 screen is at (115, 9) of 427 x 240. */
    static ItemStack open(Minecraft mc, ItemStack mp3) {
        ServerPlayer self = Game.self(mc);
        self.getInventory().setItem(0, mp3);
        self.setShiftKeyDown(true);
        mp3.getItem().use(self.level(), self, InteractionHand.MAIN_HAND);
        return mp3;
    }

    private static List<Integer> offset() {
        return List.of(Mp3HudConfig.offsetX(), Mp3HudConfig.offsetY());
    }

    private static Mp3State click(Minecraft mc, ItemStack mp3, int x, int y) {
        // The assertion fails the test if the screen does not handle the click.
        assertTrue(mc.screen.mouseClicked(x, y, 0));
        return Mp3Support.state(mp3);
    }

    @Test
    void buttonsControlTheMp3AndItsSound() throws Exception {
        Minecraft mc = Game.start(dir);
        String url = wav(dir);
        ItemStack mp3 = open(mc, Game.mp3(Game.cd(url, "Alpha", 60), ItemStack.EMPTY, Game.cd(url, "Beta", 60)));
        // With the mouse at (210, 100) over the mode button, its tooltip text is drawn too.
        assertTrue(drawn(mc, 210, 100).keySet().containsAll(
                List.of("Alpha", "Upgrades 0/3", "Discs 2/20", "Personal", "Play mode", "Loop, repeat one or shuffle")));

        // Each click on the mode button cycles LOOP, SINGLE, SHUFFLE and back to LOOP.
        assertEquals(PlayMode.SINGLE, click(mc, mp3, 210, 100).mode());
        assertTrue(shows(mc, "Repeat one"));
        assertEquals(PlayMode.SHUFFLE, click(mc, mp3, 210, 100).mode());
        assertEquals(PlayMode.LOOP, click(mc, mp3, 210, 100).mode());
        // A click at (270, 100) toggles out-loud output on and off.
        assertTrue(click(mc, mp3, 270, 100).external());
        assertTrue(shows(mc, "Out loud"));
        assertFalse(click(mc, mp3, 270, 100).external());
        // Next, at (180, 100), passes over the empty slot 1 and wraps from 2 back to 0; previous,
        // at (155, 100), wraps from 0 to 2.
        assertEquals(2, click(mc, mp3, 180, 100).index());
        assertTrue(shows(mc, "Beta"));
        assertEquals(0, click(mc, mp3, 180, 100).index());
        assertEquals(2, click(mc, mp3, 155, 100).index());

        // A click at (130, 100) starts playing, and the button then shows the pause glyph.
        assertTrue(click(mc, mp3, 130, 100).playing());
        assertTrue(shows(mc, "||"));
        mc.tick(1);
        var channel = mc.getSoundManager().engine().channels().get(0);
        assertTrue(channel.instance() instanceof Mp3Sound);
        // Personal playback is an Mp3Sound with no attenuation, so its loudness does not depend on
        // distance.
        assertEquals(SoundInstance.Attenuation.NONE, channel.instance().getAttenuation());
        assertEquals(url, Mp3Client.currentTrack().url());
        // The first decoded buffer of the WAV must arrive within 5 seconds and hold data.
        assertTrue(channel.firstBuffer().get(5, TimeUnit.SECONDS).remaining() > 0);
        // Pausing removes the channel and clears the current track after a tick.
        assertFalse(click(mc, mp3, 130, 100).playing());
        mc.tick(1);
        assertTrue(mc.getSoundManager().engine().channels().isEmpty());
        assertNull(Mp3Client.currentTrack());
    }

    @Test
    void hudSettingsAndThemesAreSaved() throws Exception {
        Minecraft mc = Game.start(dir);
        ItemStack mp3 = open(mc, Game.mp3());
        // the test's 20 x 20 button skin (4 px green edges, red middle) stretches over the 48 px mode button
        BufferedImage frame = mc.renderFrame(0, 0);
        // At x=242, the row at y=96 falls on the green edge and the row at y=104 on the red
        // middle.
        assertEquals(List.of(0xFF00FF00, 0xFFFF0000), List.of(frame.getRGB(242, 96), frame.getRGB(242, 104)));
        // The buttons in the row at y=125 toggle the title, toggle the lyrics and open the HUD
        // editor.
        click(mc, mp3, 150, 125);
        click(mc, mp3, 210, 125);
        assertTrue(drawn(mc, 0, 0).keySet().containsAll(List.of("Title: Off", "Lyrics: Off")));

        click(mc, mp3, 270, 125);
        assertTrue(shows(mc, "Move the HUD"));
        mc.screen.mouseClicked(250, 150, 0);
        // Dragging the HUD by 10 x 10 changes its stored offset.
        mc.screen.mouseDragged(260, 160, 0, 10, 10);
        mc.screen.mouseReleased(260, 160, 0);
        assertEquals(List.of(47, -25), offset());
        mc.screen.mouseClicked(200, 185, 0);
        // 257 and 256 are the GLFW key codes for Enter and Escape. Each leaves the editor for the
        // Mp3Screen, and the offset asserted after each is the one kept.
        mc.screen.keyPressed(257, 0, 0);
        assertEquals(List.of(-13, 0), offset());
        assertTrue(shows(mc, "Title: Off"));
        click(mc, mp3, 270, 125);
        mc.screen.mouseClicked(220, 170, 0);
        mc.screen.keyPressed(256, 0, 0);
        assertTrue(mc.screen instanceof Mp3Screen);
        assertEquals(List.of(7, -15), offset());

        // A click at (297, 18) steps through the themes, first WOOD and then Neon.
        click(mc, mp3, 297, 18);
        assertEquals(Mp3Theme.WOOD, Mp3HudConfig.theme());
        click(mc, mp3, 297, 18);
        assertTrue(drawn(mc, 297, 18).containsKey("Theme: Neon"));
        // Comparing parsed JSON ignores key order and layout in the saved file.
        assertEquals(JsonParser.parseString("{show_now_playing: false, show_lyrics: false, offset_x: 7, offset_y: -15, theme: neon}"),
                JsonParser.parseString(Files.readString(dir.resolve("config/netmusicplus-hud.json"))));
    }
}
