// Stand-in for the Paper API.
package io.papermc.paper.registry.keys;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;

import net.kyori.adventure.key.Key;

import org.bukkit.enchantments.Enchantment;

public final class EnchantmentKeys {
    public static TypedKey<Enchantment> create(Key key) {
        return new TypedKey<>(RegistryKey.ENCHANTMENT, key);
    }
}
