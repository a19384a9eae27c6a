// Stand-in for the Paper API.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
