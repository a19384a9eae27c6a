// Stand-in for the Paper API.
package io.papermc.paper.registry.keys.tags;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.tag.TagKey;

import net.kyori.adventure.key.Key;

import org.bukkit.enchantments.Enchantment;

public final class EnchantmentTagKeys {
    public static final TagKey<Enchantment> NON_TREASURE = create("non_treasure");
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = create("in_enchanting_table");
    public static final TagKey<Enchantment> TRADEABLE = create("tradeable");

    private static TagKey<Enchantment> create(String name) {
        return new TagKey<>(RegistryKey.ENCHANTMENT, Key.key(name));
    }
}
