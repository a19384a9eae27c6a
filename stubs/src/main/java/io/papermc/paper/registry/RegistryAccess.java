// Stand-in for the Paper API.
package io.papermc.paper.registry;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Registry;

/**
 * A class here; in Paper, RegistryAccess is an interface.
 */
public final class RegistryAccess {
    private final Map<RegistryKey<?>, Registry<?>> registries = new HashMap<>();

    public static RegistryAccess registryAccess() {
        return Bukkit.getServer().getRegistryAccess();
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(RegistryKey<T> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
