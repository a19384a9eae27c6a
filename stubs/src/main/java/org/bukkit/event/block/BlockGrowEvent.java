// Stand-in for the Paper API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Event;

public class BlockGrowEvent extends Event {

    /**
     * Both arguments are dropped, unlike Paper.
     */
    public BlockGrowEvent(Block block, BlockState newState) {
    }
}
