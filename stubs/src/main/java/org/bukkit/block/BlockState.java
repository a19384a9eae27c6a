// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/** Made from a copy of the block's data, which it keeps. */
public final class BlockState {
    private BlockData data;

    public BlockState(BlockData data) {
        this.data = data;
    }

    public Material getType() {
        return data.getMaterial();
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }
}
