// Stand-in for the Paper API.
package io.papermc.paper.registry.tag;

import io.papermc.paper.registry.TypedKey;

import java.util.Set;

public record Tag<T>(TagKey<T> tagKey, Set<TypedKey<T>> values) {

    public boolean contains(TypedKey<T> key) {
        return values.contains(key);
    }
}
