// Stand-in for the Paper server: starts it on the built plug-in jar and plays one short scene per feature.
package standin;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Example {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Path plugins = Path.of("target", "example", "plugins");
        // Growth-chance 1.0 makes the crouch-growth scene the same every run.
        Files.writeString(Files.createDirectories(plugins.resolve("Compostments")).resolve("config.yml"),
                "crouch-growth:\n  growth-chance: 1.0\n  crops: [WHEAT, CARROTS, BEETROOTS]\n");
        Server server = new Server(plugins);
        server.load(Path.of(args[0]), true);
        World world = server.createWorld();

        Player player = world.addEntity(new Player(new Location(world, 0.5, 64, 0.5)));
        player.setSneaking(true);
        List<Block> crops = List.of(world.setBlock(1, 64, 0, Material.WHEAT, 0),
                world.setBlock(-2, 64, 1, Material.CARROTS, 5), world.setBlock(0, 64, 2, Material.BEETROOTS, 3),
                world.setBlock(8, 64, 0, Material.WHEAT, 0));
        System.out.println("Crouch growth. Ages of wheat, carrots, grown beetroots by a sneaking player and wheat"
                + " outside the area: " + crops.stream().map(Example::age).toList());
        server.tick(3 * 40);
        System.out.println("After 3 intervals: " + crops.stream().map(Example::age).toList());
        player.setSneaking(false);

        ItemStack hoe = new ItemStack(Material.IRON_HOE);
        hoe.addUnsafeEnchantment(RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT)
                .get(new NamespacedKey("compostments", "reflourishing")), 1);
        player.getInventory().setItemInMainHand(hoe);
        Block wheat = world.setBlock(2, 64, 0, Material.WHEAT, 7);
        player.breakBlock(wheat, new ItemStack(Material.WHEAT), new ItemStack(Material.WHEAT_SEEDS, 2));
        server.tick(1);
        System.out.println("Reflourishing. Grown wheat harvested with a Reflourishing I hoe dropped "
                + world.getEntities().stream().filter(Item.class::isInstance).map(item -> ((Item) item).getItemStack())
                .toList() + "; next tick the block is " + wheat.getType() + " at age " + age(wheat)
                + "; breaking it again at once is " + (player.breakBlock(wheat) ? "allowed" : "cancelled"));

        Block composter = world.setBlock(300, 64, 0, Material.COMPOSTER, 6);
        List<Animals> cows = List.of(cow(world, 302, 0, 0), cow(world, 298, 2, 0), cow(world, 300, -3, 0),
                cow(world, 301, 1, -24000), cow(world, 310, 0, 0));
        cows.get(2).setLoveModeTicks(300);
        for (int click = 1; click <= 2; click++) {
            int effects = world.getEffects().size();
            player.rightClick(composter);
            server.tick(20);
            List<Location> ripple = world.getEffects().stream().skip(effects)
                    .filter(effect -> effect.kind() == Particle.COMPOSTER).map(World.Effect::location).toList();
            System.out.println("Composter feeding, click " + click + " on level " + (click + 5) + ". Ripple: "
                    + ripple.stream().map(at -> Math.round(Math.hypot(at.getX() - 300.5, at.getZ() - 0.5) * 100))
                    .distinct().count() + " rings, " + ripple.size() + " particles. Age, love-mode ticks and"
                    + " breed cause of two adult cows, one in love, a baby and one outside the area: "
                    + cows.stream().map(cow -> cow.getAge() + " " + cow.getLoveModeTicks() + " "
                    + (player.getUniqueId().equals(cow.getBreedCause()) ? "player" : "none")).toList());
        }
    }

    private static int age(Block block) {
        return ((Ageable) block.getBlockData()).getAge();
    }

    private static Animals cow(World world, int x, int z, int age) {
        return world.addEntity(new Animals(new Location(world, x + 0.5, 64, z + 0.5), age));
    }
}
