/*
 * Plays a track streamed from a URL as a ticking record-category sound. A personal sound plays at
 * full volume with no distance fade and stays at its start position. Any other sound uses the
 * given volume with linear fade, and each tick moves it to one block above the owner's feet. Every
 * sound counts its own ticks and stops itself 40 ticks after its duration. The audio stream is
 * opened off the calling thread.
 */
package com.galmevan.netmusicplus.client;

import com.github.tartaricacid.netmusic.client.audio.NetMusicAudioStream;
import com.github.tartaricacid.netmusic.init.InitSounds;
import com.galmevan.netmusicplus.NetMusicPlus;

import java.io.IOException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import javax.sound.sampled.UnsupportedAudioFileException;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

/**
 * A sound streamed from a URL. Unless personal, it follows the owning player;
 * it stops a little after its duration has passed.
 */
public class Mp3Sound extends AbstractTickableSoundInstance {
   private final URL url;
   private final UUID owner;
   private final boolean personal;
   private final int durationTicks;
   /**
    * Counts calls to tick; it starts at zero and is compared with durationTicks plus the grace
    * period.
    */
   private int ticks;

   public Mp3Sound(UUID owner, URL url, double x, double y, double z, float volume, boolean personal, int durationTicks) {
      super(InitSounds.NET_MUSIC.get(), SoundSource.RECORDS, RandomSource.create());
      this.owner = owner;
      this.url = url;
      this.personal = personal;
      // At least 20 ticks, so a zero or negative duration still lets the sound start before
      // stopping.
      this.durationTicks = Math.max(20, durationTicks);
      this.x = x;
      this.y = y;
      this.z = z;
      this.pitch = 1.0F;
      // A personal sound ignores the volume passed in and has no attenuation, so it sounds the
      // same wherever the listener stands.
      this.volume = personal ? 1.0F : volume;
      this.attenuation = personal ? SoundInstance.Attenuation.NONE : SoundInstance.Attenuation.LINEAR;
   }

   @Override
   public void tick() {
      this.ticks++;
      // The position is only moved while a level is loaded and the owner is found in it; otherwise
      // the last position is kept.
      if (!this.personal && Minecraft.getInstance().level != null) {
         Player player = Minecraft.getInstance().level.getPlayerByUUID(this.owner);
         if (player != null) {
            // Follow the player so the sound keeps coming from the carried MP3.
            this.x = player.getX();
            this.y = player.getY() + 1.0D;
            this.z = player.getZ();
         }
      }
      // Stops 40 ticks after the duration; for a 200-tick track, stop is called on tick 241.
      if (this.ticks > this.durationTicks + 40) {
         this.stop();
      }
   }

   @Override
   public CompletableFuture<AudioStream> getStream(SoundBufferLibrary library, Sound sound, boolean looping) {
      // The stream is opened on the game's background executor, so network access does not block
      // the calling thread.
      return CompletableFuture.supplyAsync(() -> {
         try {
            return new NetMusicAudioStream(this.url);
         } catch (IOException | UnsupportedAudioFileException exception) {
            NetMusicPlus.LOGGER.error("Failed to open the audio stream for {}", this.url, exception);
            // The failure is logged and then rethrown wrapped, so the returned future completes
            // exceptionally instead of yielding a stream.
            throw new CompletionException(exception);
         }
      }, Util.backgroundExecutor());
   }
}
