// Stand-in for Minecraft's HolderLookup: looks registries and their entries up by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    }

    interface Provider {
        /**
         * Always present here; Minecraft's returns empty for an unknown registry.
         */
        default <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            @SuppressWarnings("unchecked")
            ResourceKey<? extends Registry<T>> typed = (ResourceKey<? extends Registry<T>>) key;
            return Optional.of(Registry.of(typed));
        }
    }
}
