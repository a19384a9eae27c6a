/*
 * Registers a custom hoe enchantment, and adds it to enchantment tags, while the server is still
 * bootstrapping. Two lifecycle handlers are queued and run later: one composes the enchantment
 * registry to add the entry, the other runs once tags have been flattened and adds the entry's key
 * to three tags. Both build the key from CompostmentsPlugin's namespace and name constants, the
 * same pair its onEnable looks up in the registry.
 */
package dev.torsarex.compostments;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.data.EnchantmentRegistryEntry;
import io.papermc.paper.registry.event.RegistryEvents;
import io.papermc.paper.registry.keys.EnchantmentKeys;
import io.papermc.paper.registry.keys.tags.EnchantmentTagKeys;
import io.papermc.paper.registry.keys.tags.ItemTypeTagKeys;
import io.papermc.paper.tag.PostFlattenTagRegistrar;

import java.util.Set;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlotGroup;

/**
 * Registers the Reflourishing enchantment and its enchantment tags through the Paper bootstrap
 * registry API. Both steps sit inside one try-catch so that on a server where this API doesn't
 * exist the bootstrapper fails softly — the plugin still loads, just without the enchantment, and
 * the crouch-growth and composter-feed features keep working.
 */
@SuppressWarnings("UnstableApiUsage")
public class CompostmentsBootstrap implements PluginBootstrap {

    @Override
    public void bootstrap(BootstrapContext context) {
        try {
            // Order matters: if this call throws, the tag handler below is never queued.
            registerEnchantment(context);
            registerTags(context);
        } catch (Throwable t) {
            // Catching Throwable rather than Exception also covers linkage errors, such as a
            // missing bootstrap class on an older server.
            context.getLogger().warn(
                    "Could not register the Reflourishing enchantment (Paper 1.21.6+ required). "
                            + "Crouch growth and composter feeding will still work.", t);
        }
    }

    private void registerEnchantment(BootstrapContext context) {
        context.getLifecycleManager().registerEventHandler(
                RegistryEvents.ENCHANTMENT.compose().newHandler(event -> {
                    // With maxLevel 1 only level one exists, and a per-level cost of 0 keeps the
                    // cost range a flat 5 to 55 regardless of level.
                    event.registry().register(
                            EnchantmentKeys.create(Key.key(CompostmentsPlugin.NAMESPACE, CompostmentsPlugin.REFLOURISHING)),
                            b -> b
                                    .description(Component.text("Reflourishing"))
                                    .supportedItems(event.getOrCreateTag(ItemTypeTagKeys.HOES))
                                    .anvilCost(4)
                                    .maxLevel(1)
                                    .weight(5)
                                    .minimumCost(EnchantmentRegistryEntry.EnchantmentCost.of(5, 0))
                                    .maximumCost(EnchantmentRegistryEntry.EnchantmentCost.of(5 + 50, 0))
                                    .activeSlots(EquipmentSlotGroup.MAINHAND)
                    );
                })
        );
    }

    // Adds the enchantment to the non-treasure, enchanting-table and tradeable tags.
    private void registerTags(BootstrapContext context) {
        // Must equal the key registered above, or the tags would point at an entry that doesn't
        // exist.
        TypedKey<Enchantment> key =
                EnchantmentKeys.create(Key.key(CompostmentsPlugin.NAMESPACE, CompostmentsPlugin.REFLOURISHING));
        // The post-flatten stage adds direct keys to tags whose contents are already resolved; the
        // reloadable event type means the handler can run again when tags are reloaded.
        context.getLifecycleManager().registerEventHandler(
                LifecycleEvents.TAGS.postFlatten(RegistryKey.ENCHANTMENT),
                (ReloadableRegistrarEvent<PostFlattenTagRegistrar<Enchantment>> event) -> {
                    PostFlattenTagRegistrar<Enchantment> tags = event.registrar();
                    tags.addToTag(EnchantmentTagKeys.NON_TREASURE, Set.of(key));
                    tags.addToTag(EnchantmentTagKeys.IN_ENCHANTING_TABLE, Set.of(key));
                    tags.addToTag(EnchantmentTagKeys.TRADEABLE, Set.of(key));
                }
        );
    }
}
