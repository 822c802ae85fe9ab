// Stand-in for Minecraft's registries: every registry of the game, keyed by its ResourceKey.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new HashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    private Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>(key));
    }

    public static <T> Holder.Reference<T> register(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, T value) {
        Registry<T> target = of(registry);
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(registry, id), value);
        // Registering an id again overwrites it here; Minecraft's registries reject a duplicate
        // key and refuse registration once frozen.
        target.byId.put(id, holder);
        target.ids.put(value, id);
        return holder;
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Iterable<Holder.Reference<T>> holders() {
        return byId.values();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> id) {
        return Optional.ofNullable(byId.get(id.location()));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> id) {
        return get(id).orElseThrow(() -> new IllegalStateException("Missing " + id.location() + " in " + key.location()));
    }
}
