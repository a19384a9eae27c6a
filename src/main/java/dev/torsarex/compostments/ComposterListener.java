package dev.torsarex.compostments;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * When a right-click fills a composter up to full, every animal in a configurable square area
 * around it is nourished: adults that can breed enter love mode (with hearts), and baby animals
 * are aged a fraction closer to adulthood. A particle ripple spreads out from the composter.
 */
final class ComposterListener implements Listener {

    /** Ripple length, in server ticks. */
    private static final int RIPPLE_TICKS = 12;

    /**
     * Either constant is null when none of its names exists on the server, so both particle spawns
     * check it before use.
     */
    private static final Particle HEART_PARTICLE = CompostmentsPlugin.findParticle("HEART");
    private static final Particle HAPPY_PARTICLE = CompostmentsPlugin.findParticle("HAPPY_VILLAGER", "VILLAGER_HAPPY");

    private final CompostmentsPlugin plugin;

    // Settings, read once from the configuration.
    private final double halfArea;        // side / 2 — entities are gathered within this horizontal reach
    private final double yRange;          // vertical reach of the gather
    private final int loveTicks;          // duration of the vanilla love mode on each animal
    private final double babyGrowthFraction;
    private final Particle rippleParticle; // null disables the ripple and the animal particles
    private final boolean eatSound;

    ComposterListener(CompostmentsPlugin plugin, double halfArea, double yRange, int loveTicks,
                      double babyGrowthFraction, Particle rippleParticle, boolean eatSound) {
        this.plugin = plugin;
        this.halfArea = halfArea;
        this.yRange = yRange;
        this.loveTicks = loveTicks;
        this.babyGrowthFraction = babyGrowthFraction;
        this.rippleParticle = rippleParticle;
        this.eatSound = eatSound;
    }

    /**
     * MONITOR runs after every other handler, and ignoreCancelled skips clicks that another plugin
     * cancelled, so only a click that stands is acted on. This handler never changes the event.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        // Each hand's click fires this event. Only the main hand's, which comes first, is used: its
        // check on the next tick also sees a fill by the off hand.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) return;
        Block block = event.getClickedBlock();
        if (block == null || block.getType() != Material.COMPOSTER) return;
        // Only a click on a composter still below level 7 can be the filling click. Clicking one
        // already at 7 or more never feeds again.
        if (!(block.getBlockData() instanceof Levelled pre) || pre.getLevel() >= 7) return; // already full

        Player player = event.getPlayer();

        // The fill level changes after this event is handled, so check it on the next tick.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // The block can be broken or replaced within that tick, so its type is checked again
            // before the level is read.
            if (block.getType() != Material.COMPOSTER) return;
            if (!(block.getBlockData() instanceof Levelled post) || post.getLevel() < 7) return; // not full

            feedAround(player, block);
            spawnRipple(block);
        });
    }

    /** Nourishes every animal within the area: love mode for adults, accelerated growth for babies. */
    private void feedAround(Player cause, Block block) {
        World world = block.getWorld();
        Location center = block.getLocation().add(0.5, 0.5, 0.5);

        // The sizes are half-extents of a box around the block centre. The default side of 10
        // reaches 5 blocks each way horizontally.
        for (Entity entity : world.getNearbyEntities(center, halfArea, yRange, halfArea)) {
            if (!(entity instanceof Animals animal)) continue;

            // Adults are treated as age 0, and only babies' real age is read.
            int age = animal.isAdult() ? 0 : animal.getAge();
            if (animal.isAdult()) {
                // Animals already in love mode are skipped, so their timer isn't reset and the eat
                // sound doesn't repeat.
                if (!animal.canBreed() || animal.getLoveModeTicks() > 0) continue;
                animal.setLoveModeTicks(loveTicks);
                animal.setBreedCause(cause.getUniqueId());
                if (rippleParticle != null && HEART_PARTICLE != null) {
                    world.spawnParticle(HEART_PARTICLE, animal.getEyeLocation().add(0, 0.4, 0),
                            5, 0.35, 0.25, 0.35, 0);
                }
            } else if (age < 0) {
                // Babies count up toward 0; step them a fraction of their age closer to maturity.
                int step = (int) (age * babyGrowthFraction);
                // Example: age -24000 with fraction 0.1 gives a step of -2400 and a new age of
                // -21600. The cap keeps a fraction above 1 from pushing the age past 0.
                animal.setAge(Math.min(0, age - step));
                if (rippleParticle != null && HAPPY_PARTICLE != null) {
                    world.spawnParticle(HAPPY_PARTICLE, animal.getEyeLocation(),
                            6, 0.35, 0.3, 0.35, 0);
                }
            } else {
                continue;
            }

            if (eatSound) {
                world.playSound(animal.getLocation(), Sound.ENTITY_GENERIC_EAT, SoundCategory.NEUTRAL,
                        0.7f, 0.9f + ThreadLocalRandom.current().nextFloat() * 0.2f);
            }
        }
    }

    /**
     * Expanding ring of particles radiating from the composter top out across the fed area.
     * One ring per tick for {@link #RIPPLE_TICKS} ticks, growing from the composter to the
     * configured half-area. Skipped when ripples are disabled.
     */
    private void spawnRipple(Block block) {
        if (rippleParticle == null) return;
        World world = block.getWorld();
        Location center = block.getLocation().add(0.5, 1.1, 0.5);

        new BukkitRunnable() {
            private int step;

            @Override
            public void run() {
                step++;
                // The radius grows linearly to halfArea on the last tick. With half-area 5, tick 1
                // is about 0.42 and tick 12 is 5.0.
                double radius = halfArea * step / RIPPLE_TICKS;
                // About 8 points per block of radius and never fewer than 8, so 8 points at radius
                // 0.42 and 40 at radius 5.
                int points = Math.max(8, (int) (radius * 8));
                for (int i = 0; i < points; i++) {
                    double angle = 2 * Math.PI * i / points;
                    double x = center.getX() + radius * Math.cos(angle);
                    double z = center.getZ() + radius * Math.sin(angle);
                    world.spawnParticle(rippleParticle, x, center.getY(), z, 1, 0, 0.15, 0, 0);
                }
                // This is checked after drawing, so exactly RIPPLE_TICKS rings appear. The zero
                // delay draws the first one at once.
                if (step >= RIPPLE_TICKS) cancel();
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
