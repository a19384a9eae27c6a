// Stand-in for the Paper API.
package io.papermc.paper.tag;

import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.tag.TagKey;

import java.util.Collection;

@FunctionalInterface
public interface PostFlattenTagRegistrar<T> {
    /**
     * Paper's also reads tags.
     */
    void addToTag(TagKey<T> tag, Collection<TypedKey<T>> values);
}
