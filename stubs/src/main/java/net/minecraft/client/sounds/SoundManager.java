// Stand-in for Minecraft's SoundManager: the client's entry to its SoundEngine.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    public void play(SoundInstance instance) {
        soundEngine.play(instance);
    }

    public void stop(SoundInstance instance) {
        soundEngine.stop(instance);
    }

    public SoundEngine engine() {
        return soundEngine;
    }

    public void tick() {
        soundEngine.tick();
    }
}
