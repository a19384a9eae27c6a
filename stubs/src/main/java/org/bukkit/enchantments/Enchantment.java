// Stand-in for the Paper API.
package org.bukkit.enchantments;

import io.papermc.paper.registry.tag.Tag;

import org.bukkit.Material;

public class Enchantment {
    private final Tag<Material> supportedItems;
    private final int maxLevel;

    public Enchantment(Tag<Material> supportedItems, int maxLevel) {
        this.supportedItems = supportedItems;
        this.maxLevel = maxLevel;
    }

    /**
     * Paper returns a key set of ItemType.
     */
    public Tag<Material> getSupportedItems() {
        return supportedItems;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
