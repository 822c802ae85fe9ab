// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a JsonObject codec from six named fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<JsonObject, O> writer;
    private final Function<JsonObject, F> reader;

    public RecordCodecBuilder(BiConsumer<JsonObject, O> writer, Function<JsonObject, F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            record.writer.accept(json, value);
            return json;
        }, json -> record.reader.apply(json.getAsJsonObject()));
    }

    public static final class Instance<O> {
        /**
         * Only a six-field group exists in this stub; DataFixerUpper's Instance has group
         * overloads for other field counts.
         */
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(
            RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
            RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
        /**
         * The instance argument is ignored here; in DataFixerUpper it is the applicative that
         * combines the fields.
         */
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return new RecordCodecBuilder<>((json, value) -> {
                f1.writer.accept(json, value);
                f2.writer.accept(json, value);
                f3.writer.accept(json, value);
                f4.writer.accept(json, value);
                f5.writer.accept(json, value);
                f6.writer.accept(json, value);
            }, json -> function.apply(f1.reader.apply(json), f2.reader.apply(json), f3.reader.apply(json),
                    f4.reader.apply(json), f5.reader.apply(json), f6.reader.apply(json)));
        }
    }
}
