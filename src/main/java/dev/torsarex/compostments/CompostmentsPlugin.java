package dev.torsarex.compostments;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.keys.EnchantmentKeys;
import io.papermc.paper.registry.keys.tags.EnchantmentTagKeys;
import io.papermc.paper.registry.tag.Tag;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.key.Key;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Compostments — three vanilla enhancements, each togglable in {@code config.yml}:
 * <ul>
 *   <li><b>Crouch growth</b> — sneaking grows nearby crops through a repeating task.</li>
 *   <li><b>Reflourishing</b> — a custom hoe enchantment that replants crops when you
 *       harvest them with the hoe (consuming a seed from the drops is optional, on by default).</li>
 *   <li><b>Composter feeding</b> — filling a composter up to full pulses hearts
 *       (and accelerates baby animals) in an area around it.</li>
 * </ul>
 * Without the registered enchantment, only crouch growth and composter feeding are active.
 */
public final class CompostmentsPlugin extends JavaPlugin {

    static final String NAMESPACE = "compostments";
    static final String REFLOURISHING = "reflourishing";

    /** The Reflourishing enchantment; {@code null} if it isn't in the registry. */
    private Enchantment reflourishing;

    @Override
    public void onEnable() {
        // This writes the bundled config.yml only when none exists, so edited settings on disk are
        // kept.
        saveDefaultConfig();
        FileConfiguration config = getConfig();

        // This is null when the bootstrapper didn't register the enchantment. The Reflourishing
        // section and the listener both check it.
        reflourishing = RegistryAccess.registryAccess()
                .getRegistry(RegistryKey.ENCHANTMENT)
                .get(new NamespacedKey(NAMESPACE, REFLOURISHING));
        logEnchantingTableDiagnostic();

        // ---- Crouch growth ----
        if (config.getBoolean("crouch-growth.enabled", true)) {
            Set<Material> crops = materialSet(config.getStringList("crouch-growth.crops"));
            // Config values are clamped rather than rejected: area is at least 1, y-range at least
            // 0, and growth chance within 0 to 1.
            int area = Math.max(1, config.getInt("crouch-growth.area", 10));
            int yRange = Math.max(0, config.getInt("crouch-growth.y-range", 2));
            // Seconds become ticks at 20 per second. The default of 2 gives 40 ticks, and any
            // value below 1 becomes 20 ticks.
            long intervalTicks = Math.max(1, config.getInt("crouch-growth.interval-seconds", 2)) * 20L;
            double growthChance = Math.clamp(config.getDouble("crouch-growth.growth-chance", 0.5), 0.0, 1.0);
            Particle particle = config.getBoolean("crouch-growth.particles", true)
                    ? findParticle("HAPPY_VILLAGER", "VILLAGER_HAPPY") : null;

            // The first run waits one full interval rather than starting immediately.
            getServer().getScheduler().runTaskTimer(this,
                    new CrouchGrowthTask(crops, area, yRange, growthChance, particle),
                    intervalTicks, intervalTicks);
        }

        // ---- Reflourishing ----
        if (config.getBoolean("reflourishing-enchant.enabled", true)) {
            // Without the registered enchantment there is nothing for the replant listener to match.
            if (reflourishing == null) {
                getLogger().warning("Reflourishing enchantment is not in the registry; skipping the replant listener.");
            } else {
                getServer().getPluginManager().registerEvents(new ReflourishingListener(
                        this,
                        config.getBoolean("reflourishing-enchant.only-mature", true),
                        config.getBoolean("reflourishing-enchant.consume-seed", true),
                        config.getBoolean("reflourishing-enchant.require-seed", false),
                        Math.max(0, config.getInt("reflourishing-enchant.protect-ticks", 20))), this);
            }
        }

        // ---- Composter feeding ----
        if (config.getBoolean("composter-feed.enabled", true)) {
            getServer().getPluginManager().registerEvents(new ComposterListener(
                    this,
                    Math.max(1, config.getInt("composter-feed.area", 10)) / 2.0, // side -> half-area
                    Math.max(0, config.getInt("composter-feed.y-range", 5)),
                    Math.max(1, config.getInt("composter-feed.love-ticks", 600)),
                    config.getDouble("composter-feed.baby-growth-fraction", 0.1),
                    config.getBoolean("composter-feed.particles", true)
                            ? findParticle("COMPOSTER", "HAPPY_VILLAGER", "VILLAGER_HAPPY") : null,
                    config.getBoolean("composter-feed.eat-sound", true)), this);
        }

        getLogger().info("Compostments enabled" + (reflourishing != null ? " (Reflourishing enchantment registered)." : "."));
    }

    /** The Reflourishing enchantment, or {@code null} if it isn't available on this server. */
    Enchantment reflourishing() {
        return reflourishing;
    }

    /** Startup check that the enchantment is actually in the enchanting-table tag pool. */
    private void logEnchantingTableDiagnostic() {
        if (reflourishing == null) return;
        try {
            Tag<Enchantment> table = RegistryAccess.registryAccess()
                    .getRegistry(RegistryKey.ENCHANTMENT)
                    .getTag(EnchantmentTagKeys.IN_ENCHANTING_TABLE);
            // This key is built from the same constants the bootstrapper registered, so a mismatch
            // would show up here as a warning.
            if (table.contains(EnchantmentKeys.create(Key.key(NAMESPACE, REFLOURISHING)))) {
                getLogger().info("Reflourishing is in the enchanting-table pool.");
            } else {
                getLogger().warning("Reflourishing is NOT in the enchanting-table pool; tag registration failed.");
            }
        } catch (Throwable ignored) {
            // the table tag couldn't be read; nothing more to report.
        }
    }

    private Set<Material> materialSet(List<String> names) {
        // EnumSet collapses duplicate names. An empty or all-unknown list yields an empty set, so
        // the task still runs but grows nothing.
        Set<Material> set = EnumSet.noneOf(Material.class);
        for (String name : names) {
            Material material = Material.matchMaterial(name);
            if (material == null) {
                getLogger().warning("Unknown crop material in config: " + name);
                continue;
            }
            set.add(material);
        }
        return set;
    }

    /** Resolve a particle by the first of the given enum names that exists on this server, or {@code null}. */
    static Particle findParticle(String... candidates) {
        // Names are tried in order, so callers list the preferred name first. An
        // IllegalArgumentException from valueOf just means that name is absent.
        for (String candidate : candidates) {
            try {
                return Particle.valueOf(candidate);
            } catch (IllegalArgumentException ignored) {
                // name not present in this server version
            }
        }
        return null;
    }
}
