// Stand-in for NetMusic's InitSounds: its streamed music sound event.
package com.github.tartaricacid.netmusic.init;

import com.google.common.base.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class InitSounds {
    public static final Supplier<SoundEvent> NET_MUSIC = Suppliers.memoize(
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("netmusic", "net_music")));

    private InitSounds() {
    }
}
