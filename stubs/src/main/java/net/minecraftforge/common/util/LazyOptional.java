// Stand-in for Forge's LazyOptional: plain replacement so the mod runs without the game.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private Supplier<? extends T> supplier;
    private T resolved;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T value() {
        if (supplier == null) return null;
        // A null result is neither kept nor rejected, so the supplier runs again next call; Forge
        // throws instead.
        if (resolved == null) resolved = supplier.get();
        return resolved;
    }

    public boolean isPresent() { return supplier != null; }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = value();
        if (value != null) consumer.accept(value);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T value = value();
        if (value == null) return empty();
        // The mapper runs now, where Forge defers it until the value is resolved.
        U mapped = mapper.apply(value);
        return of(() -> mapped);
    }

    public Optional<T> resolve() { return Optional.ofNullable(value()); }

    public T orElse(T other) {
        T value = value();
        return value != null ? value : other;
    }

    /** After this every holder sees an empty optional. */
    public void invalidate() {
        if (this == EMPTY) return;
        supplier = null;
        resolved = null;
    }
}
