// Stand-in for NetMusic's NetMusicSound: a song streamed from its URL at a music player block.
package com.github.tartaricacid.netmusic.client.audio;

import com.github.tartaricacid.netmusic.init.InitSounds;

import java.net.URL;
import java.util.concurrent.*;

import net.minecraft.Util;
import net.minecraft.client.resources.sounds.*;
import net.minecraft.client.sounds.*;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class NetMusicSound extends AbstractTickableSoundInstance {
    private final URL songUrl;
    private final int tickTimes;
    private int tick;

    public NetMusicSound(BlockPos pos, URL songUrl, int timeSecond) {
        super(InitSounds.NET_MUSIC.get(), SoundSource.RECORDS, RandomSource.create());
        this.songUrl = songUrl;
        this.tickTimes = timeSecond * 20;
        this.x = pos.getX() + 0.5F;
        this.y = pos.getY() + 0.5F;
        this.z = pos.getZ() + 0.5F;
        this.volume = 4.0F;
    }

    @Override
    public void tick() {
        if (++tick > tickTimes + 50) {
            stop();
        }
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary library, Sound sound, boolean looping) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return new NetMusicAudioStream(songUrl);
            } catch (Exception exception) {
                throw new CompletionException(exception);
            }
        }, Util.backgroundExecutor());
    }
}
