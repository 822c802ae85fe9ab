// Stand-in for DataFixerUpper's MapCodec: one named field of a JsonObject, with a default when absent.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public final class MapCodec<A> {
    private final Codec<A> codec;
    private final String name;
    private final A defaultValue;

    MapCodec(Codec<A> codec, String name, A defaultValue) {
        this.codec = codec;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        // The field is always written here, even at its default value; DataFixerUpper leaves a
        // default value out.
        return new RecordCodecBuilder<>((json, object) -> json.add(name, codec.encode(getter.apply(object))), json -> {
            JsonElement value = json.get(name);
            return value == null || value.isJsonNull() ? defaultValue : codec.decode(value);
        });
    }
}
