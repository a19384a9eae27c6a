package dev.torsarex.compostments;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockGrowEvent;

/**
 * The repeating task behind crouch growth: on each run, it walks each crouching player's area
 * and gives every configured crop block one configurable chance to grow a stage, so crops around
 * a player gradually mature while they stay sneaking.
 */
final class CrouchGrowthTask implements Runnable {

    private final Set<Material> crops;
    private final int minOffset;  // inclusive horizontal offsets of the area from the player's block
    private final int maxOffset;
    private final int yRange;     // vertical search radius around the player's block
    private final double growthChance;
    private final Particle particle; // null disables the particles

    CrouchGrowthTask(Set<Material> crops, int area, int yRange, double growthChance, Particle particle) {
        this.crops = crops;
        // The offsets span exactly `area` columns. Area 10 gives -5..4, area 3 gives -1..1, and
        // area 1 gives only the player's own column.
        this.minOffset = -(area / 2);
        this.maxOffset = (area - 1) / 2;
        this.yRange = yRange;
        this.growthChance = growthChance;
        this.particle = particle;
    }

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.isSneaking()) continue;
            growAround(player);
        }
    }

    private void growAround(Player player) {
        World world = player.getWorld();
        Block base = player.getLocation().getBlock();

        for (int dx = minOffset; dx <= maxOffset; dx++) {
            for (int dz = minOffset; dz <= maxOffset; dz++) {
                // Reading a block in an unloaded chunk loads it; never force that.
                if (!world.isChunkLoaded((base.getX() + dx) >> 4, (base.getZ() + dz) >> 4)) continue;
                for (int dy = -yRange; dy <= yRange; dy++) {
                    grow(world, base.getRelative(dx, dy, dz));
                }
            }
        }
    }

    private void grow(World world, Block block) {
        if (!crops.contains(block.getType())) return;

        BlockData data = block.getBlockData();
        // Fully grown crops, and listed blocks without an age, are left unchanged.
        if (!(data instanceof Ageable ageable) || ageable.getAge() >= ageable.getMaximumAge()) return;

        // nextDouble stays below 1, so a chance of 1.0 always grows and the draw is skipped. A
        // chance of 0 never grows.
        if (growthChance < 1.0 && ThreadLocalRandom.current().nextDouble() >= growthChance) return;

        ageable.setAge(ageable.getAge() + 1);

        // Fire BlockGrowEvent so other plugins/protections can veto, like natural growth.
        BlockState newState = block.getState();
        newState.setBlockData(ageable);
        // The event carries the proposed state. The real block changes only if no listener
        // cancels.
        BlockGrowEvent event = new BlockGrowEvent(block, newState);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;

        block.setBlockData(ageable);

        if (particle != null) {
            world.spawnParticle(particle, block.getLocation().add(0.5, 0.5, 0.5), 3, 0.25, 0.25, 0.25, 0);
        }
        world.playSound(block.getLocation().add(0.5, 0.5, 0.5), Sound.BLOCK_WOOL_STEP,
                SoundCategory.BLOCKS, 0.4f, 0.8f + ThreadLocalRandom.current().nextFloat() * 0.4f);
    }
}
