// Stand-in for Minecraft's SoundBufferLibrary: the cache of vanilla sound files (none are shipped here).
package net.minecraft.client.sounds;

public class SoundBufferLibrary {
}
