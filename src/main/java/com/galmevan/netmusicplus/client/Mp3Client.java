/*
 * Client half of MP3 playback. Network payloads start and stop one positioned sound per player
 * UUID, and the local player's track is kept with its client start time so the HUD can time
 * lyrics. Each client tick turns OPEN presses and the timing of TOGGLE presses into control
 * payloads for the server. It also records a short action caption that the HUD reads through
 * actionText and actionAlpha.
 */
package com.galmevan.netmusicplus.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.galmevan.netmusicplus.Mp3Support;
import com.galmevan.netmusicplus.NetMusicPlus;
import com.galmevan.netmusicplus.net.Mp3ControlPayload;
import com.galmevan.netmusicplus.net.Mp3PlayPayload;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 客户端的按键、界面注册与播放声音的逻辑.
 */
public final class Mp3Client {
    /**
     * startMillis is the client clock reading when the play payload arrived; elapsedMillis
     * subtracts it from the current time.
     */
    public record Track(String name, String url, long startMillis, int durationTicks) {}

    private static final Map<UUID, Mp3Sound> SOUNDS = new HashMap<>();
    /**
     * Set only from the local player's own payloads, and null while nothing plays.
     */
    private static Track track;

    /** 长按/短按的判定(1刻是50毫秒). */
    private static final int LONG_PRESS_TICKS = 10;
    /** 等待第二次点击的刻数. */
    private static final int DOUBLE_TAP_TICKS = 7;

    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.netmusicplus.mp3",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            "key.categories.netmusicplus");
    public static final KeyMapping OPEN = new KeyMapping(
            "key.netmusicplus.mp3.open",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            "key.categories.netmusicplus");

    /**
     * -1 means TOGGLE is up; otherwise this is the number of ticks it has been held.
     */
    private static int heldTicks = -1;
    /**
     * Ticks left before a single tap is sent as next; -1 or 0 means none is waiting.
     */
    private static int pendingNext = -1;
    private static int taps;

    private static Component actionText;
    private static long actionStart;
    private static long actionEnd;
    private static final int ACTION_MILLIS = 1400;

    private Mp3Client() {
    }

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
        event.register(OPEN);
    }

    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(NetMusicPlus.MP3_MENU.get(), (menu, inventory, title) -> new Mp3Screen(menu, inventory, title));
    }

    /**
     * 本地玩家当前的曲目，没有则返回null.
     */
    public static Track currentTrack() {
        return track;
    }

    public static long elapsedMillis(Track track) {
        return Util.getMillis() - track.startMillis();
    }

    /**
     * 播放网络过来的音频(听歌的开始).
     */
    public static void startSound(Mp3PlayPayload payload) {
        // Stopping first keeps one sound per player and clears the local track before it is set
        // again.
        stopSound(payload.playerId());
        Minecraft minecraft = Minecraft.getInstance();
        // Sounds from other players play too, but only the local player's payload sets the track
        // and starts the lyric fetch early.
        if (minecraft.player != null && payload.playerId().equals(minecraft.player.getUUID())) {
            track = new Track(payload.name(), payload.url(), Util.getMillis(), payload.durationTicks());
            Mp3Lyrics.prefetch(Mp3Lyrics.songId(payload.url()));
        }
        try {
            Mp3Sound sound = new Mp3Sound(
                    payload.playerId(),
                    URI.create(payload.url()).toURL(),
                    payload.x(),
                    payload.y(),
                    payload.z(),
                    payload.volume(),
                    payload.personal(),
                    payload.durationTicks());
            SOUNDS.put(payload.playerId(), sound);
            minecraft.getSoundManager().play(sound);
        } catch (Exception exception) {
            // A bad URL or a sound error is only logged; the map gets no entry for that player.
            NetMusicPlus.LOGGER.error("Cannot play MP3 track {}", payload.url(), exception);
        }
    }

    /**
     * 停止指定玩家的音频(听歌的结束).
     */
    public static void stopSound(UUID playerId) {
        Mp3Sound sound = SOUNDS.remove(playerId);
        if (sound != null) {
            Minecraft.getInstance().getSoundManager().stop(sound);
        }
        Minecraft minecraft = Minecraft.getInstance();
        // The track is cleared only when the stopped player is the local one, even if no sound was
        // stored.
        if (minecraft.player != null && playerId.equals(minecraft.player.getUUID())) {
            track = null;
        }
    }

    /**
     * 操作提示文本，过期则返回null.
     */
    public static Component actionText() {
        return Util.getMillis() < actionEnd ? actionText : null;
    }

    /**
     * 0-255(最后466毫秒淡出).
     */
    public static int actionAlpha() {
        long left = actionEnd - Util.getMillis();
        if (left <= 0) {
            return 0;
        }
        // The fade spans the last 466 ms (1400 / 3 in integer maths). With 233 ms left this gives
        // 255 * 0.5, truncated to 127; with more than 466 ms left it stays at 255.
        final long fade = ACTION_MILLIS / 3;
        return (int) (255 * Math.min(1d, (double) left / fade));
    }

    private static void showAction(String translationKey) {
        actionText = Component.translatable(translationKey);
        actionStart = Util.getMillis();
        actionEnd = actionStart + ACTION_MILLIS;
    }

    private static boolean isPlaying() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return false;
        }
        ItemStack stack = Mp3Support.findActive(minecraft.player);
        return !stack.isEmpty() && Mp3Support.state(stack).playing();
    }

    /**
     * 处理按键: 长按暂停/恢复，单击下一首，双击上一首.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player, any press in progress is dropped.
        if (minecraft.player == null) {
            heldTicks = -1;
            return;
        }

        // Draining consumeClick sends one open action per queued press.
        while (OPEN.consumeClick()) {
            // 打开界面
            send(Mp3ControlPayload.ACTION_OPEN);
        }

        // TOGGLE is ignored while any screen is open, and opening one mid-hold counts as a
        // release.
        boolean down = minecraft.screen == null && TOGGLE.isDown();
        if (down) {
            heldTicks = heldTicks < 0 ? 1 : heldTicks + 1;
        } else if (heldTicks >= 0) {
            int held = heldTicks;
            heldTicks = -1;
            // 10 ticks is 500 ms. A long press also cancels any waiting single tap.
            if (held >= LONG_PRESS_TICKS) {
                taps = 0;
                pendingNext = -1;
                // The caption is chosen from the local state, before the server has applied the
                // toggle.
                showAction(isPlaying() ? "hud.netmusicplus.action.pause" : "hud.netmusicplus.action.resume");
                // 暂停/恢复
                send(Mp3ControlPayload.ACTION_TOGGLE);
            } else if (++taps >= 2) {
                taps = 0;
                pendingNext = -1;
                showAction("hud.netmusicplus.action.previous");
                // 上一首
                send(Mp3ControlPayload.ACTION_PREVIOUS);
            } else {
                // First short tap: next fires unless a second tap arrives first. This tick already
                // counts down once below, so next is sent 6 ticks (300 ms) after the release.
                pendingNext = DOUBLE_TAP_TICKS;
            }
        }
        if (pendingNext > 0 && --pendingNext == 0) {
            taps = 0;
            showAction("hud.netmusicplus.action.next");
            // 下一首
            send(Mp3ControlPayload.ACTION_NEXT);
        }
    }

    private static void send(int action) {
        PacketDistributor.sendToServer(new Mp3ControlPayload(action));
    }

}
