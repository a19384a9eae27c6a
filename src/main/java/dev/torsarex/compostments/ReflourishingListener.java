package dev.torsarex.compostments;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Reflourishing: a hoe bearing this enchantment, used to harvest a crop, replants it at stage 0.
 * <p>
 * Replanting is anchored on {@link BlockDropItemEvent}, where the crop's drops are known: one
 * seed can be taken out of the drop list, and the block is replanted on the next tick once it
 * has been cleared.
 */
final class ReflourishingListener implements Listener {

    /** Crop block → the seed item its replanting consumes. */
    private static final Map<Material, Material> SEEDS = buildSeedMap();

    private final CompostmentsPlugin plugin;
    private final boolean onlyMature;
    private final boolean consumeSeed;
    private final boolean requireSeed;
    private final int protectTicks;

    /** Replanted blocks that can't be broken until the stored server tick. */
    private final Map<BlockPos, Integer> protectedUntil = new HashMap<>();

    ReflourishingListener(CompostmentsPlugin plugin, boolean onlyMature, boolean consumeSeed,
                          boolean requireSeed, int protectTicks) {
        this.plugin = plugin;
        this.onlyMature = onlyMature;
        this.consumeSeed = consumeSeed;
        this.requireSeed = requireSeed;
        this.protectTicks = protectTicks;
    }

    /**
     * HIGH runs before HIGHEST and MONITOR handlers, so those see the drop list with the seed
     * already taken out.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockDropItem(BlockDropItemEvent event) {
        Player player = event.getPlayer();
        // Creative-mode harvests never replant.
        if (player.getGameMode() == GameMode.CREATIVE) return;

        Enchantment reflourishing = plugin.reflourishing();
        if (reflourishing == null) return;

        ItemStack tool = player.getInventory().getItemInMainHand();
        // Only a hoe with the enchantment in the main hand counts. The off hand is ignored.
        if (tool.getType().isAir()
                || !Tag.ITEMS_HOES.isTagged(tool.getType())
                || tool.getEnchantmentLevel(reflourishing) <= 0) return;

        BlockState state = event.getBlockState();
        Material seed = SEEDS.get(state.getType());
        // Crops missing from SEEDS, and blocks whose data has no age, break normally with no
        // replant.
        if (seed == null || !(state.getBlockData() instanceof Ageable ageable)) return;
        if (onlyMature && ageable.getAge() < ageable.getMaximumAge()) return;

        // Try to pull one seed out of the crop's own drops.
        boolean consumed = !consumeSeed || takeSeed(event, seed);
        if (requireSeed && !consumed) return; // no seed, no replant

        // The new plant: the broken crop's block data, reset to age 0.
        BlockData replant = state.getBlockData().clone();
        ((Ageable) replant).setAge(0);
        Block block = event.getBlock();

        // Replant on the next tick, once the broken block has been cleared.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // Anything placed there during the tick wins, and the crop is not replanted.
            if (!block.getType().isAir()) return; // something else is there now
            // Passing true applies physics, as a normal placement would.
            block.setBlockData(replant, true);
            block.getWorld().playSound(block.getLocation().add(0.5, 0.5, 0.5),
                    Sound.ITEM_CROP_PLANT, 0.8f, 1.0f);
            protect(block);
        });
    }

    /** Cancels breaking a freshly replanted block until its protection window has passed. */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // LOWEST puts the cancel in place before other handlers see the break. Keys combine world
        // UUID and coordinates, so the same coordinates in different worlds never collide.
        BlockPos pos = BlockPos.of(event.getBlock());
        Integer expiry = protectedUntil.get(pos);
        if (expiry == null) return;
        // Example: protectTicks 20 and a replant at tick 1000 give an expiry of 1020, so breaks
        // are cancelled through tick 1019.
        if (Bukkit.getCurrentTick() < expiry) {
            event.setCancelled(true);
        } else {
            protectedUntil.remove(pos); // window passed; prune the stale entry
        }
    }

    /** Marks the freshly replanted block unbreakable until the protection window closes. */
    private void protect(Block block) {
        // Zero disables protection, so no entry is stored.
        if (protectTicks <= 0) return;
        BlockPos pos = BlockPos.of(block);
        protectedUntil.put(pos, Bukkit.getCurrentTick() + protectTicks);
        // Cleanup runs one tick after expiry and removes the entry only once it has passed. A
        // newer replant at the same spot stored a later expiry, which is kept.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> protectedUntil
                .computeIfPresent(pos, (p, expiry) -> expiry <= Bukkit.getCurrentTick() ? null : expiry),
                protectTicks + 1L);
    }

    /** Removes one seed item from the drop list, if the harvest actually dropped it. */
    private boolean takeSeed(BlockDropItemEvent event, Material seed) {
        Iterator<Item> it = event.getItems().iterator();
        while (it.hasNext()) {
            Item drop = it.next();
            ItemStack stack = drop.getItemStack();
            // Only the first matching stack loses one item. A harvest that dropped no seed leaves
            // the drops untouched and returns false.
            if (stack.getType() == seed && stack.getAmount() > 0) {
                if (stack.getAmount() == 1) {
                    it.remove();
                } else {
                    stack.setAmount(stack.getAmount() - 1);
                    // The reduced stack is written back onto the drop entity.
                    drop.setItemStack(stack);
                }
                return true;
            }
        }
        return false;
    }

    /** Identity of a block position, used to key the protection window. */
    private record BlockPos(UUID world, int x, int y, int z) {
        static BlockPos of(Block block) {
            return new BlockPos(block.getWorld().getUID(), block.getX(), block.getY(), block.getZ());
        }
    }

    private static Map<Material, Material> buildSeedMap() {
        Map<Material, Material> map = new EnumMap<>(Material.class);
        put(map, "WHEAT", "WHEAT_SEEDS");
        put(map, "CARROTS", "CARROT");
        put(map, "POTATOES", "POTATO");
        put(map, "BEETROOTS", "BEETROOT_SEEDS");
        put(map, "NETHER_WART", "NETHER_WART");
        put(map, "COCOA", "COCOA_BEANS");
        put(map, "SWEET_BERRY_BUSH", "SWEET_BERRIES");
        put(map, "MELON_STEM", "MELON_SEEDS");    // what the stem drops when broken
        put(map, "PUMPKIN_STEM", "PUMPKIN_SEEDS");
        put(map, "TORCHFLOWER_CROP", "TORCHFLOWER_SEEDS");
        put(map, "PITCHER_CROP", "PITCHER_POD");
        return map;
    }

    private static void put(Map<Material, Material> map, String crop, String seed) {
        // Names the running server doesn't know are skipped silently, so the map holds only crops
        // that exist.
        Material cropMaterial = Material.matchMaterial(crop);
        Material seedMaterial = Material.matchMaterial(seed);
        if (cropMaterial != null && seedMaterial != null) {
            map.put(cropMaterial, seedMaterial);
        }
    }
}
