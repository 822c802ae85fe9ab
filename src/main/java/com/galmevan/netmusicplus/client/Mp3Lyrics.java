/*
 * Lyric lookup keyed by song id. songId extracts the id from a track URL, prefetch starts one
 * background fetch per id through the NetMusic library's lyric API, and lines lets the HUD poll
 * the result every frame without blocking. The fetched JSON reply becomes a time-sorted,
 * unmodifiable list that pairs each original line with the translation at the same timestamp.
 */
package com.galmevan.netmusicplus.client;

import com.github.tartaricacid.netmusic.NetMusic;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galmevan.netmusicplus.NetMusicPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从网易云接口异步获取并解析 LRC 歌词，按歌曲编号缓存.
 */
public final class Mp3Lyrics {
    /** 歌词的一句: 毫秒+原文+译文(没有就是空串). */
    public record Line(int millis, String text, String translation) {
    }

    /**
     * Matches one timestamp (minutes, seconds, then a fraction after a dot or colon) followed by
     * the rest of the line; group 4 may hold further timestamps.
     */
    private static final Pattern LRC = Pattern.compile("\\[(\\d+):(\\d+)[.:](\\d+)\\](.*)");
    /**
     * The URL must end in ?id= followed by digits and .mp3; those digits are the song id.
     */
    private static final Pattern SONG_ID = Pattern.compile("^.*?\\?id=(\\d+)\\.mp3$");

    /** 按歌曲编号缓存的歌词请求. */
    private static final Map<Long, CompletableFuture<List<Line>>> CACHE = new ConcurrentHashMap<>();

    private Mp3Lyrics() {
    }

    /**
     * 从音频地址取歌曲编号，不是网易云地址就返回-1.
     */
    public static long songId(String url) {
        if (url == null || !url.startsWith("https://music.163.com/")) {
            return -1;
        }
        Matcher matcher = SONG_ID.matcher(url);
        if (!matcher.find()) {
            return -1;
        }
        try {
            // Digit runs too large for a long fall through to -1.
            return Long.parseLong(matcher.group(1));
        } catch (NumberFormatException exception) {
            return -1;
        }
    }

    public static void prefetch(long songId) {
        if (songId < 0) {
            return;
        }
        // computeIfAbsent starts at most one fetch per id while its entry is present.
        CACHE.computeIfAbsent(songId, id -> CompletableFuture.supplyAsync(() -> fetch(id)));
    }

    /**
     * 已经拿到的歌词，尚无则返回null.
     */
    public static List<Line> lines(long songId) {
        CompletableFuture<List<Line>> future = CACHE.get(songId);
        // null while no fetch was started, it is still running, or it completed exceptionally.
        // fetch catches its own errors, so a failed download finishes with an empty list instead.
        if (future != null && future.isDone() && !future.isCompletedExceptionally()) {
            return future.getNow(List.of());
        }
        return null;
    }

    private static List<Line> fetch(long songId) {
        try {
            String json = NetMusic.NET_EASE_WEB_API.lyric(songId);
            return parse(json);
        } catch (Exception exception) {
            NetMusicPlus.LOGGER.warn("Cannot load the lyrics of song {}", songId, exception);
            // Dropping the entry lets a later prefetch of the same song try again.
            CACHE.remove(songId);
            return List.of();
        }
    }

    private static List<Line> parse(String json) {
        if (json == null || json.isBlank()) {
            return List.of();
        }
        JsonObject root;
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return List.of();
            }
            root = element.getAsJsonObject();
        } catch (Exception exception) {
            return List.of();
        }
        // Original text comes from lrc, else original; the translation comes from tlyric, else
        // translation.
        Map<Integer, String> original = lrc(root, "lrc", "original");
        Map<Integer, String> translation = lrc(root, "tlyric", "translation");
        List<Line> lines = new ArrayList<>(original.size());
        // Translations are matched only by identical millisecond times; a translation with no
        // original at its time is dropped.
        original.forEach((millis, text) -> lines.add(new Line(millis, text, translation.getOrDefault(millis, ""))));
        // Sorted ascending because Mp3Hud scans the list in order to find the current line.
        lines.sort((left, right) -> Integer.compare(left.millis(), right.millis()));
        return List.copyOf(lines);
    }

    /**
     * 取 primary(没有则 fallback)下的 lyric 字段，解析成 毫秒->文本.
     */
    private static Map<Integer, String> lrc(JsonObject root, String primary, String fallback) {
        JsonObject object = object(root, primary);
        if (object == null) {
            object = object(root, fallback);
        }
        Map<Integer, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        JsonElement lyric = object.get("lyric");
        if (lyric == null || !lyric.isJsonPrimitive()) {
            return map;
        }
        for (String raw : lyric.getAsString().split("\n")) {
            Matcher matcher = LRC.matcher(raw.trim());
            if (!matcher.find()) {
                continue;
            }
            String text = matcher.group(4).trim();
            List<Matcher> stamps = new ArrayList<>(List.of(matcher));
            // Repeated stamps: [00:12.50][01:02.30]Hello yields entries at 12500 and 62300 ms,
            // both with the text Hello.
            for (Matcher next = LRC.matcher(text); next.lookingAt(); next = LRC.matcher(text)) {
                stamps.add(next);
                text = next.group(4).trim();
            }
            // Lines holding only timestamps are skipped. A later line with the same time replaces
            // an earlier one.
            if (text.isEmpty()) {
                continue;
            }
            for (Matcher stamp : stamps) {
                int minutes = Integer.parseInt(stamp.group(1));
                int seconds = Integer.parseInt(stamp.group(2));
                String fraction = stamp.group(3);
                int millis = minutes * 60000 + seconds * 1000 + fractionValue(fraction);
                map.put(millis, text);
            }
        }
        return map;
    }

    private static int fractionValue(String fraction) {
        int value = Integer.parseInt(fraction);
        // Fraction digits are scaled to milliseconds: 5 gives 500, 50 gives 500, 05 gives 50, and
        // 500 stays 500.
        return fraction.length() >= 3 ? value : fraction.length() == 2 ? value * 10 : value * 100;
    }

    private static JsonObject object(JsonObject root, String key) {
        JsonElement element = root.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
