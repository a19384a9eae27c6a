// Stand-in for the Paper API.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.tag.PostFlattenTagRegistrar;

public final class LifecycleEvents {
    /**
     * TAGS is a LifecycleEvents here, unlike Paper's provider type.
     */
    public static final LifecycleEvents TAGS = new LifecycleEvents();

    public <T> LifecycleEventType<ReloadableRegistrarEvent<PostFlattenTagRegistrar<T>>> postFlatten(RegistryKey<T> registry) {
        return new LifecycleEventType<>("tags.post-flatten." + registry.name());
    }
}
