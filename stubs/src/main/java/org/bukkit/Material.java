// Stand-in for the Paper API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;

public enum Material {
    AIR, COMPOSTER, IRON_HOE,
    WHEAT(7), CARROTS(7), POTATOES(7), BEETROOTS(3), NETHER_WART(3), COCOA(2), SWEET_BERRY_BUSH(3),
    MELON_STEM(7), PUMPKIN_STEM(7), TORCHFLOWER_CROP(1), PITCHER_CROP(4),
    WHEAT_SEEDS, CARROT, POTATO, BEETROOT_SEEDS, COCOA_BEANS, SWEET_BERRIES, MELON_SEEDS, PUMPKIN_SEEDS,
    TORCHFLOWER_SEEDS, PITCHER_POD;

    /** 0 for blocks without an age. */
    private final int maximumAge;

    Material() {
        this(0);
    }

    Material(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    /**
     * Only upper-cases the name; Bukkit also strips a minecraft: prefix and turns spaces into
     * underscores.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isAir() {
        return this == AIR;
    }

    public BlockData createBlockData() {
        if (this == COMPOSTER) return new Levelled(this);
        return maximumAge > 0 ? new Ageable(this, maximumAge) : new BlockData(this);
    }
}
