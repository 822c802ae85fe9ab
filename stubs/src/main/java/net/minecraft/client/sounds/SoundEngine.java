// Stand-in for Minecraft's SoundEngine: plays a SoundInstance at the volume it reports, opens its stream off the
// client thread and reads its first buffer; tickable sounds tick with the client and are dropped once stopped.
package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.client.resources.sounds.*;

public class SoundEngine {
    private final SoundBufferLibrary library = new SoundBufferLibrary();
    private final List<Channel> channels = new ArrayList<>();

    public void play(SoundInstance instance) {
        float volume = Math.max(0.0F, instance.getVolume());
        CompletableFuture<ByteBuffer> firstBuffer = instance.getStream(library, new Sound(instance.getLocation()), false)
                .thenApplyAsync(stream -> {
                    try (stream) {
                        return stream.read(4096);
                    } catch (java.io.IOException exception) {
                        throw new java.io.UncheckedIOException(exception);
                    }
                }, Util.backgroundExecutor());
        channels.add(new Channel(instance, volume, firstBuffer));
    }

    public void stop(SoundInstance instance) {
        channels.removeIf(channel -> channel.instance() == instance);
    }

    /** The sounds playing now, each with the volume it started at and its first decoded buffer. */
    public List<Channel> channels() {
        return channels;
    }

    public void tick() {
        for (Channel channel : List.copyOf(channels)) {
            if (channel.instance() instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    channels.remove(channel);
                }
            }
        }
    }

    public record Channel(SoundInstance instance, float volume, CompletableFuture<ByteBuffer> firstBuffer) {
    }
}
