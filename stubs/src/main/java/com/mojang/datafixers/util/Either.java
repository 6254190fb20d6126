// Stand-in for DataFixerUpper's Either: one of two values, as the game's startSleepInBed returns it.
package com.mojang.datafixers.util;

import java.util.function.Consumer;

public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null); }

    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value); }

    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        // A null left is skipped here, unlike DataFixerUpper, whose Left passes any value.
        if (left != null) consumer.accept(left);
        return this;
    }

    @Override
    public String toString() { return left != null ? "Left[" + left + "]" : "Right[" + right + "]"; }
}
