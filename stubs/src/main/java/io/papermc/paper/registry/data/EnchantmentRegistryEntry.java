// Stand-in for the Paper API.
package io.papermc.paper.registry.data;

import io.papermc.paper.registry.tag.Tag;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlotGroup;

public interface EnchantmentRegistryEntry {

    record EnchantmentCost(int baseCost, int additionalPerLevelCost) {
        public static EnchantmentCost of(int baseCost, int additionalPerLevelCost) {
            return new EnchantmentCost(baseCost, additionalPerLevelCost);
        }
    }

    /** Keeps the values that the stand-in's Enchantment has. */
    final class Builder {
        private Tag<Material> supportedItems;
        private int maxLevel;

        /**
         * Ignores its argument, as do anvilCost, weight, both cost setters and activeSlots; in
         * Paper each of these sets that property of the new enchantment.
         */
        public Builder description(Component description) {
            return this;
        }

        public Builder supportedItems(Tag<Material> supportedItems) {
            this.supportedItems = supportedItems;
            return this;
        }

        public Builder anvilCost(int anvilCost) {
            return this;
        }

        public Builder maxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
            return this;
        }

        public Builder weight(int weight) {
            return this;
        }

        public Builder minimumCost(EnchantmentCost minimumCost) {
            return this;
        }

        public Builder maximumCost(EnchantmentCost maximumCost) {
            return this;
        }

        public Builder activeSlots(EquipmentSlotGroup... activeSlots) {
            return this;
        }

        public Enchantment build() {
            return new Enchantment(supportedItems, maxLevel);
        }
    }
}
