// Stand-in for the Paper API.
package io.papermc.paper.registry.keys.tags;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.tag.TagKey;

import net.kyori.adventure.key.Key;

import org.bukkit.Material;

public final class ItemTypeTagKeys {
    /**
     * Paper types HOES by ItemType.
     */
    public static final TagKey<Material> HOES = new TagKey<>(RegistryKey.ITEM, Key.key("hoes"));
}
