// Stand-in for DataFixerUpper's Either.
package com.mojang.datafixers.util;

import java.util.Optional;

/**
 * Only left(); the real Either also has right() and map.
 */
public abstract class Either<L, R> {
    public abstract Optional<L> left();

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>() {
            @Override
            public Optional<L> left() {
                return Optional.of(value);
            }
        };
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>() {
            @Override
            public Optional<L> left() {
                return Optional.empty();
            }
        };
    }
}
