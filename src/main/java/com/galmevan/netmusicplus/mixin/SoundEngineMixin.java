/*
 * Raises the volume the client sound engine reads for NetMusic sounds located at an amplified
 * block, by redirecting the getVolume call inside SoundEngine.play. All other sounds pass through
 * with their own volume.
 */
package com.galmevan.netmusicplus.mixin;

import com.github.tartaricacid.netmusic.client.audio.NetMusicSound;
import com.galmevan.netmusicplus.AmplifierData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {

    @Redirect(
            method = "play",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/resources/sounds/SoundInstance;getVolume()F"))
    private float netmusicplus$scaleMusicVolume(SoundInstance instance) {
        float volume = instance.getVolume();
        // Only NetMusicSound instances are scaled; every other sound keeps its own volume.
        if (!(instance instanceof NetMusicSound)) {
            return volume;
        }

        // Without a loaded client level there is nothing to look up, so the volume is returned as
        // is.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return volume;
        }

        BlockPos pos = BlockPos.containing(instance.getX(), instance.getY(), instance.getZ());
        float multiplier = AmplifierData.multiplierAt(level, pos);
        // Multipliers of 1 or less leave the volume unchanged; a volume of 0.8 with multiplier 1.5
        // becomes 1.2.
        return multiplier > 1.0F ? volume * multiplier : volume;
    }
}
