// Stand-in for the Paper API.
package org.bukkit;

@FunctionalInterface
public interface Tag<T> {
    Tag<Material> ITEMS_HOES = material -> material.name().endsWith("_HOE");

    boolean isTagged(T item);
}
