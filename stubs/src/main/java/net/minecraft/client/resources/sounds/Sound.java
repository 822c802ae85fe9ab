// Stand-in for Minecraft's Sound: the sound file a SoundInstance resolves to.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record Sound(ResourceLocation getLocation) {
}
