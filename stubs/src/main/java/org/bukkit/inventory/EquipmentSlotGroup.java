// Stand-in for the Paper API.
package org.bukkit.inventory;

public enum EquipmentSlotGroup {
    MAINHAND
}
