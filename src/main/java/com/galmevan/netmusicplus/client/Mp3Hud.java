/*
 * A HUD layer above the hotbar. It draws the transient action caption from Mp3Client and, for the
 * local track, a fading now-playing line plus the lyric line matching the time since the track
 * started. draw and drawPreview both end in drawLines, which stacks up to two centred lines with
 * translucent backgrounds.
 */
package com.galmevan.netmusicplus.client;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * HUD层: 显示操作提示、当前播放的歌名与歌词.
 */
public final class Mp3Hud implements LayeredDraw.Layer {
    private static final int NAME_COLOR = 0xFFFFFFFF;
    private static final int LYRIC_COLOR = 0xFFC8C8C8;

    /** 名字的显示时长(毫秒). */
    private static final int NAME_MILLIS = 1000;
    private static final int NAME_FADE_MILLIS = 300;

    public static void register(RegisterGuiLayersEvent event) {
        event.registerAbove(
                VanillaGuiLayers.HOTBAR,
                ResourceLocation.fromNamespaceAndPath("netmusicplus", "mp3_hud"),
                new Mp3Hud());
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn while the GUI is hidden or any screen is open.
        if (minecraft.player == null || minecraft.options.hideGui || minecraft.screen != null) {
            return;
        }
        renderAction(graphics, minecraft);
        // The action caption still shows when both the name and lyrics are switched off.
        if (!Mp3HudConfig.showNowPlaying() && !Mp3HudConfig.showLyrics()) {
            return;
        }
        Mp3Client.Track track = Mp3Client.currentTrack();
        if (track == null) {
            return;
        }
        int centerX = graphics.guiWidth() / 2 + Mp3HudConfig.offsetX();
        // The base position is centred and 55 pixels above the bottom, then shifted by the saved
        // offsets.
        int y = graphics.guiHeight() - 55 + Mp3HudConfig.offsetY();
        draw(graphics, track, centerX, y);
    }

    private void renderAction(GuiGraphics graphics, Minecraft minecraft) {
        Component text = Mp3Client.actionText();
        if (text == null) {
            return;
        }
        int alpha = Mp3Client.actionAlpha();
        if (alpha <= 0) {
            return;
        }
        int width = minecraft.font.width(text);
        int x = graphics.guiWidth() / 2 - width / 2;
        int y = graphics.guiHeight() - 72;
        // Background alpha scales with text alpha up to 0x66: full alpha 255 gives 0x66, and 127
        // gives 0x32.
        graphics.fill(x - 5, y - 4, x + width + 5, y + 12, ((alpha * 0x66 / 255) & 0xff) << 24);
        graphics.drawString(minecraft.font, text, x, y, (alpha << 24) | 0xFFFFFF, true);
    }

    /**
     * 画 当前播放/歌词.
     */
    public static void draw(GuiGraphics graphics, Mp3Client.Track track, int centerX, int y) {
        long elapsed = Mp3Client.elapsedMillis(track);
        // The lyric is looked up only when lyrics are enabled, and the name is shown only during
        // the first second.
        String lyric = Mp3HudConfig.showLyrics() ? currentLyric(track) : null;
        Component name = null;
        int nameAlpha = 0;
        if (Mp3HudConfig.showNowPlaying()) {
            nameAlpha = nameAlphaFor(elapsed);
            if (nameAlpha > 0) {
                name = Component.translatable("hud.netmusicplus.now_playing", track.name());
            }
        }
        drawLines(graphics, name, nameAlpha, lyric, centerX, y);
    }

    /**
     * 0-255(最后300毫秒淡出).
     */
    private static int nameAlphaFor(long elapsed) {
        // Elapsed 0 to 700 ms gives 255; 850 ms leaves 150 of the 300 ms fade and gives 127; 1000
        // ms and later gives 0.
        if (elapsed >= NAME_MILLIS) {
            return 0;
        }
        long left = NAME_MILLIS - elapsed;
        return left >= NAME_FADE_MILLIS ? 255 : (int) (255 * left / NAME_FADE_MILLIS);
    }

    /**
     * 预览用.
     */
    public static void drawPreview(GuiGraphics graphics, Component name, String lyric, int centerX, int y) {
        drawLines(graphics, name, name != null ? 255 : 0, lyric, centerX, y);
    }

    private static void drawLines(GuiGraphics graphics, Component name, int nameAlpha, String lyric, int centerX, int y) {
        Minecraft minecraft = Minecraft.getInstance();
        int line = y;
        if (Mp3HudConfig.showNowPlaying()) {
            if (name != null && nameAlpha > 0) {
                line = drawLine(graphics, minecraft, name, centerX, line, NAME_COLOR, nameAlpha);
            } else {
                // When the name is enabled but faded, its 11-pixel row is left empty so the lyric
                // stays on the second row.
                line += 11;
            }
        }
        if (lyric != null && !lyric.isBlank()) {
            drawLine(graphics, minecraft, Component.literal(lyric), centerX, line, LYRIC_COLOR, 255);
        }
    }

    /**
     * 画一行文字(带半透明底框).
     *
     * @return 下一条的y.
     */
    private static int drawLine(GuiGraphics graphics, Minecraft minecraft, Component text, int centerX, int y, int color, int alpha) {
        int width = minecraft.font.width(text);
        int x = centerX - width / 2;
        // The backdrop extends 2 pixels on each side and spans y-1 to y+9; the next line starts 11
        // pixels lower.
        graphics.fill(x - 2, y - 1, x + width + 2, y + 9, ((alpha * 0x66 / 255) & 0xff) << 24);
        graphics.drawString(minecraft.font, text, x, y, (alpha << 24) | (color & 0xffffff), true);
        return y + 11;
    }

    /**
     * 与音频同步的当前一句，没有时序就返回null.
     */
    private static String currentLyric(Mp3Client.Track track) {
        long songId = Mp3Lyrics.songId(track.url());
        if (songId < 0) {
            return null;
        }
        // null while the fetch is missing, still running or failed.
        List<Mp3Lyrics.Line> lines = Mp3Lyrics.lines(songId);
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        // Negative elapsed time clamps to 0, and very long times to the int range, so it can be
        // compared with Line.millis.
        int elapsed = (int) Mth.clamp(Mp3Client.elapsedMillis(track), 0, Integer.MAX_VALUE);
        Mp3Lyrics.Line found = null;
        // Lines are sorted by time, so the scan keeps the last line already reached and stops at
        // the first one still ahead. Before the first line, nothing is shown.
        for (Mp3Lyrics.Line line : lines) {
            if (line.millis() > elapsed) {
                break;
            }
            found = line;
        }
        if (found == null) {
            return null;
        }
        // A translation at the same timestamp is appended after a slash.
        return found.translation().isBlank() ? found.text() : found.text() + " / " + found.translation();
    }
}
