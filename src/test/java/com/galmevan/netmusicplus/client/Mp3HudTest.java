/*
 * Checks the client hot keys and the HUD for MP3 playback: tapping, double-tapping and holding the
 * toggle key, and the now-playing title and lyric lines drawn over time. Util.timeSource is driven
 * by the static now in milliseconds, so a test moves the clock by adding to now before it draws.
 * Lyrics come from a local HTTP server that the netmusic.api property points at. Mp3Lyrics fetches
 * them off the test thread, which is why lines polls for them.
 */
package com.galmevan.netmusicplus.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmevan.netmusicplus.Game;
import com.galmevan.netmusicplus.Mp3ServerPlayback;
import com.galmevan.netmusicplus.Mp3Support;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Mp3HudTest {
    @TempDir
    static Path dir;
    /**
     * Held in milliseconds; the time source multiplies by a million to give nanoseconds.
     */
    static long now = 1_000_000;

    static {
        Util.timeSource = () -> now * 1_000_000L;
    }

    /**
     * Holds the toggle key down for the given number of ticks, then releases it and ticks once
     * more so the release is seen.
     */
    private static void hold(Minecraft mc, int ticks) {
        Mp3Client.TOGGLE.setDown(true);
        mc.tick(ticks);
        Mp3Client.TOGGLE.setDown(false);
        mc.tick(1);
    }

    private static String action() {
        return Mp3Client.actionText().getString();
    }

    private static List<Mp3Lyrics.Line> lines(long songId) throws InterruptedException {
        // Polls for up to 500 x 10 ms, about 5 s, and returns null if nothing has arrived by then.
        for (int i = 0; i < 500 && Mp3Lyrics.lines(songId) == null; i++) {
            Thread.sleep(10);
        }
        return Mp3Lyrics.lines(songId);
    }

    @Test
    void hotKeys() throws Exception {
        Minecraft mc = Game.start(dir);
        String url = Mp3ScreenTest.wav(dir);
        ItemStack mp3 = Game.mp3(Game.cd(url, "A", 60), Game.cd(url, "B", 60));
        Game.self(mc).getInventory().setItem(20, mp3);
        // A 10-tick hold starts playback.
        hold(mc, 10);
        assertTrue(Mp3Support.state(mp3).playing());
        assertEquals("Playing", action());
        // A single tap waits before acting: the index is still 0 five ticks later and becomes 1 on
        // the next tick, once no second tap has come.
        hold(mc, 1);
        mc.tick(5);
        assertEquals(0, Mp3Support.state(mp3).index());
        mc.tick(1);
        assertEquals(1, Mp3Support.state(mp3).index());
        assertEquals("Next track", action());
        // Two taps in quick succession go to the previous track instead.
        hold(mc, 1);
        hold(mc, 1);
        assertEquals(0, Mp3Support.state(mp3).index());
        assertEquals("Previous track", action());
        // A 12-tick hold pauses.
        hold(mc, 12);
        assertFalse(Mp3Support.state(mp3).playing());
        assertEquals("Paused", action());

        Mp3Client.OPEN.setDown(true);
        mc.tick(1);
        Mp3Client.OPEN.setDown(false);
        assertTrue(mc.screen instanceof Mp3Screen);
        // With the MP3 screen open, the toggle key does nothing: neither the hold nor the tap
        // changes playing or the index.
        hold(mc, 12);
        hold(mc, 1);
        mc.tick(8);
        assertFalse(Mp3Support.state(mp3).playing());
        assertEquals(0, Mp3Support.state(mp3).index());
    }

    @Test
    void hudShowsTrackAndLyrics() throws Exception {
        Map<String, Integer> fetched = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/song/lyric", exchange -> {
            // Pulls the numeric id out of the query. Id 1 gets lyric JSON with a translation,
            // every other id gets a malformed body, and id 3 also gets a 500 status.
            String id = exchange.getRequestURI().getQuery().replaceAll(".*[?&]id=(\\d+).*", "$1");
            fetched.merge(id, 1, Integer::sum);
            byte[] body = (id.equals("1") ? "{lrc: {lyric: '[00:01.50]Hello\\n[00:00.20]First\\n[01:02.345]Late\\n[00:03.00]\\n'},"
                    + " tlyric: {lyric: '[00:01.50]Hallo\\n'}}" : "{oops").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(id.equals("3") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String local = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("netmusic.api", "http://" + local);
        // the track's own https stream goes to the local server too, never to NetEase
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", local.substring(10));
        now += 5000;
        try {
            Minecraft mc = Game.start(dir);
            ServerPlayer self = Game.self(mc);
            ItemStack mp3 = Game.mp3(Game.cd("https://music.163.com/song/media/outer/url?id=1.mp3", "Song", 100));
            Mp3Support.setState(mp3, Mp3Support.state(mp3).withPlaying(true));
            self.getInventory().setItem(3, mp3);
            mc.tick(1);
            // Lines are sorted by time in milliseconds, so 01:02.345 becomes 62345. The
            // translation joins the line with the same time, and the empty line at 00:03.00 is
            // left out.
            assertEquals(List.of(new Mp3Lyrics.Line(200, "First", ""), new Mp3Lyrics.Line(1500, "Hello", "Hallo"),
                    new Mp3Lyrics.Line(62345, "Late", "")), lines(1));

            now += 100;
            var texts = Mp3ScreenTest.drawn(mc, 0, 0);
            int[] name = texts.get("Now playing: Song");
            // At 100 ms only the title is drawn, centred at x=213 of the 427-wide frame, at y=185
            // with full alpha.
            assertEquals(List.of(1, 213, 185, 255), List.of(texts.size(), name[0] + mc.font.width("Now playing: Song") / 2, name[1], name[2]));
            now += 700;
            texts = Mp3ScreenTest.drawn(mc, 0, 0);
            // By 800 ms the title has faded to alpha 170 and moved up to y=170, with First drawn
            // below it.
            assertEquals(List.of(170, 196), List.of(texts.get("Now playing: Song")[2], texts.get("First")[1]));
            now += 800;
            // At 1600 ms only the current line shows, followed by its translation after a slash.
            assertEquals(List.of("Hello / Hallo"), List.copyOf(Mp3ScreenTest.drawn(mc, 0, 0).keySet()));
            // Turning lyrics off leaves nothing drawn, and so does hiding the GUI.
            Mp3HudConfig.toggleLyrics();
            assertTrue(Mp3ScreenTest.drawn(mc, 0, 0).isEmpty());
            Mp3HudConfig.toggleLyrics();
            mc.options.hideGui = true;
            assertTrue(Mp3ScreenTest.drawn(mc, 0, 0).isEmpty());
            mc.options.hideGui = false;
            Mp3ServerPlayback.handleControl(self, 3);
            // While the menu opened by control 3 is showing, the lyric is not drawn.
            assertFalse(Mp3ScreenTest.shows(mc, "Hello / Hallo"));

            // Control 0 toggles: the first call stops playback and clears the current track, and
            // the second starts it again.
            Mp3ServerPlayback.handleControl(self, 0);
            mc.tick(1);
            assertNull(Mp3Client.currentTrack());
            Mp3ServerPlayback.handleControl(self, 0);
            mc.tick(1);
            assertEquals("Song", Mp3Client.currentTrack().name());
            // The same URL path on another host gives no song id.
            assertEquals(-1, Mp3Lyrics.songId("https://example.com/song/media/outer/url?id=2.mp3"));
            Mp3Lyrics.prefetch(2);
            Mp3Lyrics.prefetch(3);
            // A malformed body yields an empty list, and a 500 status yields null.
            assertEquals(List.of(), lines(2));
            assertNull(lines(3));
            // Each id was fetched once, so restarting song 1 did not fetch its lyrics again.
            assertEquals(Map.of("1", 1, "2", 1, "3", 1), fetched);
        } finally {
            server.stop(0);
        }
    }
}
