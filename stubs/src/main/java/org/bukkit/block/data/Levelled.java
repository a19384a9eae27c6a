// Stand-in for the Paper API.
package org.bukkit.block.data;

import org.bukkit.Material;

public class Levelled extends BlockData {
    private int level;

    public Levelled(Material material) {
        super(material);
    }

    public int getLevel() {
        return level;
    }

    /**
     * No range check, unlike Paper.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
