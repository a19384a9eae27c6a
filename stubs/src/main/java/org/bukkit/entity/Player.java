// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Levelled;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;

    public Player(Location location) {
        super(location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Host side: an empty main hand passes the click to the off hand; unless the last is cancelled, a composter below 7 rises one level. */
    public void rightClick(Block block) {
        PlayerInteractEvent event = null;
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block, hand);
            Bukkit.getPluginManager().callEvent(event);
            if (!inventory.getItemInMainHand().getType().isAir()) break;
        }
        if (!event.isCancelled() && block.getBlockData() instanceof Levelled composter && composter.getLevel() < 7) {
            composter.setLevel(composter.getLevel() + 1);
            block.setBlockData(composter);
        }
    }

    /** Host side: unless cancelled, the block breaks and the drops left in the drop event fall; false if cancelled. */
    public boolean breakBlock(Block block, ItemStack... drops) {
        // Drops come from the caller here; Paper's breakBlock works them out from the block and
        // tool.
        BlockBreakEvent event = new BlockBreakEvent(block);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        BlockState state = block.getState();
        block.setBlockData(Material.AIR.createBlockData());
        List<Item> items = new ArrayList<>();
        for (ItemStack drop : drops) {
            items.add(new Item(block.getLocation().add(0.5, 0.5, 0.5), drop));
        }
        Bukkit.getPluginManager().callEvent(new BlockDropItemEvent(block, state, this, items));
        items.forEach(block.getWorld()::addEntity);
        return true;
    }
}
