// Stand-in for the Paper API.
package io.papermc.paper.registry.event;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.tag.Tag;
import io.papermc.paper.registry.tag.TagKey;

/**
 * A record here; Paper's is an interface.
 */
public record RegistryComposeEvent<T, B>(WritableRegistry<T, B> registry, RegistryAccess access) {

    public <V> Tag<V> getOrCreateTag(TagKey<V> key) {
        return access.getRegistry(key.registryKey()).getTag(key);
    }
}
