/*
 * Client HUD settings held in static fields and mirrored in a JSON file in the config directory.
 * The static block loads the file the first time the class is used. Every toggle or setter writes
 * the whole set back immediately.
 */
package com.galmevan.netmusicplus.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.galmevan.netmusicplus.NetMusicPlus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * HUD 与主题的客户端持久化设置.
 */
public final class Mp3HudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FMLPaths.CONFIGDIR.get().resolve("netmusicplus-hud.json");

    /**
     * Defaults used when the file, or one of its keys, is missing.
     */
    private static boolean showNowPlaying = true;
    private static boolean showLyrics = true;
    private static int offsetX = 0;
    private static int offsetY = 0;
    private static Mp3Theme theme = Mp3Theme.NIGHT;

    static {
        load();
    }

    private Mp3HudConfig() {
    }

    public static boolean showNowPlaying() {
        return showNowPlaying;
    }

    public static boolean showLyrics() {
        return showLyrics;
    }

    public static int offsetX() {
        return offsetX;
    }

    public static int offsetY() {
        return offsetY;
    }

    public static Mp3Theme theme() {
        return theme;
    }

    public static Mp3Theme nextTheme() {
        Mp3Theme[] values = Mp3Theme.values();
        // Cycles themes in declaration order, wrapping from the last back to the first, and saves
        // at once.
        theme = values[(theme.ordinal() + 1) % values.length];
        save();
        return theme;
    }

    public static void toggleNowPlaying() {
        showNowPlaying = !showNowPlaying;
        save();
    }

    public static void toggleLyrics() {
        showLyrics = !showLyrics;
        save();
    }

    public static void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        save();
    }

    private static void load() {
        // No file means the defaults above stay.
        if (!Files.isRegularFile(PATH)) {
            return;
        }
        try {
            // Gson returns null for empty content, which also leaves the defaults in place.
            JsonObject json = GSON.fromJson(Files.readString(PATH, StandardCharsets.UTF_8), JsonObject.class);
            if (json == null) {
                return;
            }
            // Each key is optional and read on its own; a missing key leaves that field unchanged.
            if (json.has("show_now_playing")) {
                showNowPlaying = json.get("show_now_playing").getAsBoolean();
            }
            if (json.has("show_lyrics")) {
                showLyrics = json.get("show_lyrics").getAsBoolean();
            }
            if (json.has("offset_x")) {
                offsetX = json.get("offset_x").getAsInt();
            }
            if (json.has("offset_y")) {
                offsetY = json.get("offset_y").getAsInt();
            }
            if (json.has("theme")) {
                theme = Mp3Theme.byId(json.get("theme").getAsString());
            }
        } catch (Exception exception) {
            // A malformed or wrongly typed value is logged; fields read before the failure keep
            // their new values.
            NetMusicPlus.LOGGER.warn("Cannot read {}", PATH, exception);
        }
    }

    private static void save() {
        JsonObject json = new JsonObject();
        json.addProperty("show_now_playing", showNowPlaying);
        json.addProperty("show_lyrics", showLyrics);
        json.addProperty("offset_x", offsetX);
        json.addProperty("offset_y", offsetY);
        json.addProperty("theme", theme.id());
        try {
            // The config directory is created if needed. A write failure is only logged, and the
            // change still holds in memory.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(json), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            NetMusicPlus.LOGGER.warn("Cannot write {}", PATH, exception);
        }
    }
}
