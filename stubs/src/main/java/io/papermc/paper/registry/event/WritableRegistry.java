// Stand-in for the Paper API.
package io.papermc.paper.registry.event;

import io.papermc.paper.registry.TypedKey;

import java.util.function.Consumer;

@FunctionalInterface
public interface WritableRegistry<T, B> {
    void register(TypedKey<T> key, Consumer<? super B> value);
}
