// Stand-in for the Paper API.
package io.papermc.paper.registry;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public record RegistryKey<T>(String name) {
    public static final RegistryKey<Enchantment> ENCHANTMENT = new RegistryKey<>("enchantment");
    /**
     * Paper types ITEM by ItemType.
     */
    public static final RegistryKey<Material> ITEM = new RegistryKey<>("item");
}
