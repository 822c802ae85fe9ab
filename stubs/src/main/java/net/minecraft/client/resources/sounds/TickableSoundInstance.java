// Stand-in for Minecraft's TickableSoundInstance: a sound ticked with the client until it stops.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
