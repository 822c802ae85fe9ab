/*
 * Drives MP3 playback from the server by keeping one Session per player UUID in a static map and
 * reconciling it with the item's Mp3State on every server tick. Each tick finds the player's
 * active MP3 stack. It stops the session when playback is off or no disc can play, restarts it
 * when the chosen disc or the out-loud flag changes, and moves to the next disc once the recorded
 * duration has passed. Starting sends a play payload and stopping sends a stop payload, either to
 * the owner alone or to everyone within the radius when playing out loud. Control actions only
 * rewrite the stored state, and the next tick acts on it.
 */
package com.galmevan.netmusicplus;

import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.galmevan.netmusicplus.net.Mp3ControlPayload;
import com.galmevan.netmusicplus.net.Mp3PlayPayload;
import com.galmevan.netmusicplus.net.Mp3StopPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Mp3ServerPlayback {
    /**
     * Keyed by player UUID. An entry exists only while playback has been started for that player,
     * and it keeps what stop needs (out-loud flag and radius) plus when the track ends.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private Mp3ServerPlayback() {
    }

    /**
     * Runs after every server tick and reconciles each online player in turn.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tick(player);
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The entry is removed before the stop is sent, so no session remains for a player who has
        // left.
        Session removed = SESSIONS.remove(event.getEntity().getUUID());
        if (removed != null && event.getEntity() instanceof ServerPlayer player) {
            stop(player, removed);
        }
    }

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Dropping the session here makes the next tick in the new dimension start the track again
        // through start.
        Session removed = SESSIONS.remove(event.getEntity().getUUID());
        if (removed != null && event.getEntity() instanceof ServerPlayer player) {
            stop(player, removed);
            // stop addresses players around the player's current level and position. For out-loud
            // playback, a second stop therefore goes to every player in the dimension given by
            // event.getFrom().
            if (removed.external()) {
                PacketDistributor.sendToPlayersInDimension(player.server.getLevel(event.getFrom()), new Mp3StopPayload(player.getUUID()));
            }
        }
    }

    private static void tick(ServerPlayer player) {
        UUID uuid = player.getUUID();
        ItemStack mp3 = Mp3Support.findActive(player);
        Session session = SESSIONS.get(uuid);
        // A missing MP3 and an MP3 without a stored state (read as EMPTY, which is not playing)
        // both lead into the stop branch.
        Mp3State state = mp3.isEmpty() ? null : Mp3Support.state(mp3);
        if (state == null || !state.playing() || !state.hasDiscs()) {
            if (session != null) {
                SESSIONS.remove(uuid);
                stop(player, session);
            }
            return;
        }

        // playableIndex falls back to the first non-empty slot when the stored index points at an
        // empty one, and gives -1 when none is filled.
        int playableIndex = state.playableIndex();
        if (playableIndex < 0) {
            if (session != null) {
                SESSIONS.remove(uuid);
                stop(player, session);
            }
            return;
        }

        // When the disc to play or the out-loud flag differs from the running session, the old
        // audience is sent a stop before the new start. Switching between private and out loud
        // therefore stops everyone who heard the previous mode.
        if (session != null && (session.index() != playableIndex || session.external() != state.external())) {
            SESSIONS.remove(uuid);
            stop(player, session);
            session = null;
        }

        // Timing counts game ticks of the player's current level.
        long gameTime = player.level().getGameTime();
        if (session == null) {
            // If start returns early because the disc has no URL, no session is stored, and start
            // is tried again on the next tick.
            start(player, mp3, state, playableIndex, gameTime);
            return;
        }

        // Example: with start 1000 and duration 3600 (a 180-second song), the advance happens on
        // the first tick where game time reaches 4600.
        if (gameTime - session.start() >= session.duration()) {
            // automatic=true lets SINGLE repeat the same index and lets SHUFFLE pick at random.
            // The new index is written into the item so the stored state and the new session
            // agree; otherwise the next tick would see a different index and restart.
            int next = state.nextIndex(1, true, player.getRandom());
            Mp3State updated = state.withIndex(next);
            Mp3Support.setState(mp3, updated);
            player.getInventory().setChanged();
            start(player, mp3, updated, next, gameTime);
        }
    }

    /**
     * Returns without storing a Session when the disc has no song info or a blank URL, so nothing
     * is sent and nothing is recorded.
     */
    private static void start(ServerPlayer player, ItemStack mp3, Mp3State state, int index, long gameTime) {
        ItemStack disc = index >= 0 && index < state.discs().size() ? state.discs().get(index) : ItemStack.EMPTY;
        ItemMusicCD.SongInfo song = Mp3Support.songInfo(disc);
        if (song == null || song.songUrl == null || song.songUrl.isBlank()) {
            return;
        }

        // The floor of 20 ticks keeps every session at least one second long, whatever
        // durationTicks returns.
        int durationTicks = Math.max(20, Mp3Support.durationTicks(disc));
        float radius = radius(mp3);
        // Volume scales with radius above 16 blocks: radius 64 gives 4.0, and radius 16 (the
        // minimum) gives 1.0.
        float volume = Math.max(1.0F, radius / 16.0F);
        boolean external = state.external();
        // The payload carries the player's position at start, and its boolean argument is the
        // inverse of the out-loud flag.
        Mp3PlayPayload payload = new Mp3PlayPayload(player.getUUID(), player.getX(), player.getY(), player.getZ(),
                song.songUrl, Mp3Support.trackName(disc), durationTicks, !external, volume);
        // Out loud, every player within radius of the holder gets the payload, the holder
        // included, because the excluded player is null.
        if (external) {
            PacketDistributor.sendToPlayersNear((ServerLevel) player.level(), null, player.getX(), player.getY(), player.getZ(),
                    radius, payload);
        } else {
            PacketDistributor.sendToPlayer(player, payload);
        }
        // The radius is stored so that stop reaches the same range that start used.
        SESSIONS.put(player.getUUID(), new Session(index, gameTime, durationTicks, external, radius));
        refreshOpenMenu(player);
    }

    /**
     * Uses the mode and radius stored at start, centred on the player's current position.
     */
    private static void stop(ServerPlayer player, Session session) {
        Mp3StopPayload payload = new Mp3StopPayload(player.getUUID());
        if (session.external()) {
            PacketDistributor.sendToPlayersNear((ServerLevel) player.level(), null, player.getX(), player.getY(), player.getZ(),
                    session.radius(), payload);
        } else {
            PacketDistributor.sendToPlayer(player, payload);
        }
        refreshOpenMenu(player);
    }

    private static float radius(ItemStack mp3) {
        // An empty stack uses multiplier 1.0. Otherwise the multiplier comes from the stack's
        // amplifier level.
        float multiplier = mp3.isEmpty() ? 1.0F : AmplifierData.multiplier(AmplifierData.levelFromStack(mp3));
        // Never below 16 blocks. Example: the default 64 with a multiplier of 2 gives 128.
        return Math.max(16.0F, NetMusicPlusConfig.outLoudRadius() * multiplier);
    }

    /**
     * Only an open Mp3Menu is refreshed; any other open menu is left alone.
     */
    private static void refreshOpenMenu(ServerPlayer player) {
        if (player.containerMenu instanceof Mp3Menu menu) {
            menu.refresh();
        }
    }

    /**
     * Does nothing without an active MP3. OPEN opens the menu. TOGGLE, NEXT and PREVIOUS only
     * rewrite the stored state, and the next server tick starts, stops or switches the audio to
     * match.
     */
    public static void handleControl(ServerPlayer player, int action) {
        ItemStack mp3 = Mp3Support.findActive(player);
        if (mp3.isEmpty()) {
            return;
        }
        if (action == Mp3ControlPayload.ACTION_OPEN) {
            Mp3Menu.open(player);
            return;
        }

        Mp3State state = Mp3Support.state(mp3);
        state = switch (action) {
            case Mp3ControlPayload.ACTION_TOGGLE -> state.withPlaying(!state.playing());
            // Manual steps pass automatic=false, so they move sequentially even in SINGLE or
            // SHUFFLE mode.
            case Mp3ControlPayload.ACTION_NEXT -> state.withIndex(state.nextIndex(1, false, player.getRandom()));
            case Mp3ControlPayload.ACTION_PREVIOUS -> state.withIndex(state.nextIndex(-1, false, player.getRandom()));
            // Unknown actions write the state back unchanged.
            default -> state;
        };
        Mp3Support.setState(mp3, state);
        player.getInventory().setChanged();
        refreshOpenMenu(player);
    }

    /**
     * start is the game time when playback began, and duration is in ticks.
     */
    private record Session(int index, long start, int duration, boolean external, float radius) {
    }
}
