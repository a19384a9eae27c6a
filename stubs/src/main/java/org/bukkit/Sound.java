// Stand-in for the Paper API.
package org.bukkit;

public enum Sound {
    BLOCK_WOOL_STEP, ITEM_CROP_PLANT, ENTITY_GENERIC_EAT
}
