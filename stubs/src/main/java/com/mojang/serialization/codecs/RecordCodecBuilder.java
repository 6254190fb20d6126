// Stand-in for DataFixerUpper's RecordCodecBuilder: plain replacement so the mod runs without the game.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.function.Function;

/** A step of a record codec for O that decodes a value of type F from the fields. */
public final class RecordCodecBuilder<O, F> {
    private final Function<Map<String, Object>, F> decoder;

    private RecordCodecBuilder(Function<Map<String, Object>, F> decoder) { this.decoder = decoder; }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).decoder::apply;
    }

    /** Host-side: the field of that name (what fieldOf(name).forGetter(...) gives in the library). */
    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> field(String name) { return new RecordCodecBuilder<>(fields -> (F) fields.get(name)); }

    /** Applies the record's constructor to the decoded field. */
    public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<F, R> constructor) {
        return new RecordCodecBuilder<>(decoder.andThen(constructor));
    }

    public static final class Instance<O> {
    }
}
