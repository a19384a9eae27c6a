// Stand-in for the Paper API.
package org.bukkit;

import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.tag.Tag;
import io.papermc.paper.registry.tag.TagKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class Registry<T> {
    private final Map<String, T> entries = new HashMap<>();
    private final Map<TagKey<T>, Tag<T>> tags = new HashMap<>();

    public T get(NamespacedKey key) {
        return entries.get(key.namespace() + ":" + key.key());
    }

    /**
     * An unknown key gets a new empty tag here; Paper's getTag throws instead.
     */
    public Tag<T> getTag(TagKey<T> key) {
        return tags.computeIfAbsent(key, k -> new Tag<>(k, new HashSet<>()));
    }

    public void register(TypedKey<T> key, T value) {
        entries.put(key.key().asString(), value);
    }
}
