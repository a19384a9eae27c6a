// Stand-in for the Paper server: loads a plug-in jar, then plays the host's part.
package org.bukkit;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.data.EnchantmentRegistryEntry;
import io.papermc.paper.registry.event.RegistryComposeEvent;
import io.papermc.paper.registry.event.RegistryEvents;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final Path pluginsFolder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final List<World> worlds = new ArrayList<>();
    private int currentTick;

    public Server(Path pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Every new Server replaces the static instance, which lets each test build its own;
        // Bukkit's setServer refuses a second server.
        Bukkit.server = this;
    }

    /**
     * Loads a plug-in jar (or classes folder) through its paper-plugin.yml: bootstrapper, the registry events
     * (unless this server has none), main class, onEnable.
     */
    public JavaPlugin load(Path jar, boolean registryEvents) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, Server.class.getClassLoader());
        Map<String, String> description;
        try (InputStream in = loader.findResource("paper-plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = description.get("name");
        BootstrapContext context = new BootstrapContext(name);
        ((PluginBootstrap) loader.loadClass(description.get("bootstrapper")).getConstructor().newInstance())
                .bootstrap(context);
        LifecycleEventManager lifecycle = context.getLifecycleManager();
        Registry<Enchantment> enchantments = registryAccess.getRegistry(RegistryKey.ENCHANTMENT);
        if (registryEvents) {
            lifecycle.fire(RegistryEvents.ENCHANTMENT.compose(), new RegistryComposeEvent<>((key, values) -> {
                EnchantmentRegistryEntry.Builder builder = new EnchantmentRegistryEntry.Builder();
                values.accept(builder);
                enchantments.register(key, builder.build());
            }, registryAccess));
            lifecycle.fire(LifecycleEvents.TAGS.postFlatten(RegistryKey.ENCHANTMENT),
                    new ReloadableRegistrarEvent<>((tag, keys) -> enchantments.getTag(tag).values().addAll(keys)));
        }

        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, pluginsFolder.resolve(name));
        // Goes straight to onEnable; Paper calls onLoad first.
        plugin.onEnable();
        return plugin;
    }

    /** Advances the server by the given number of ticks. */
    public void tick(int ticks) {
        // Only scheduler tasks run each tick; unlike Paper, crops never grow on their own, so
        // every change comes from the plug-in's tasks.
        for (int i = 0; i < ticks; i++) {
            scheduler.runDueTasks(++currentTick);
        }
    }

    public int getCurrentTick() {
        return currentTick;
    }

    public World createWorld() {
        World world = new World();
        worlds.add(world);
        return world;
    }

    public Collection<Player> getOnlinePlayers() {
        return worlds.stream().flatMap(world -> world.getEntities().stream())
                .filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public RegistryAccess getRegistryAccess() {
        return registryAccess;
    }
}
