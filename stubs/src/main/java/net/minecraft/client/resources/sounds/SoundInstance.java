// Stand-in for Minecraft's SoundInstance: a sound to play, with its volume, position and audio stream.
package net.minecraft.client.resources.sounds;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.sounds.*;
import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    double getX();

    double getY();

    double getZ();

    Attenuation getAttenuation();

    CompletableFuture<AudioStream> getStream(SoundBufferLibrary library, Sound sound, boolean looping);

    enum Attenuation {
        NONE, LINEAR
    }
}
