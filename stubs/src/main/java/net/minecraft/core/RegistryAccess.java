// Stand-in for Minecraft's RegistryAccess: the game's registries (one set in this single-player host).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess GAME = new RegistryAccess() {
    };

    default <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        @SuppressWarnings("unchecked")
        ResourceKey<? extends Registry<T>> typed = (ResourceKey<? extends Registry<T>>) key;
        return Registry.of(typed);
    }
}
