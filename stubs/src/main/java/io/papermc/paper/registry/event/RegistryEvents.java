// Stand-in for the Paper API.
package io.papermc.paper.registry.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.data.EnchantmentRegistryEntry;

import org.bukkit.enchantments.Enchantment;

public final class RegistryEvents {
    public static final Provider<Enchantment, EnchantmentRegistryEntry.Builder> ENCHANTMENT =
            new Provider<>(RegistryKey.ENCHANTMENT);

    /**
     * Offers compose() only; Paper's provider also offers entryAdd().
     */
    public record Provider<T, B>(RegistryKey<T> registryKey) {
        public LifecycleEventType<RegistryComposeEvent<T, B>> compose() {
            return new LifecycleEventType<>("registry.compose." + registryKey.name());
        }
    }
}
