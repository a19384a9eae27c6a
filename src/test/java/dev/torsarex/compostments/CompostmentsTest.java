/*
 * Runs the plug-in end to end inside the stub server and checks the world it leaves behind. Each
 * test calls start, which writes an optional config.yml, loads the compiled classes through
 * paper-plugin.yml and adds one player at 0.5, 64, 0.5. The test then places blocks and entities,
 * advances ticks and checks block ages, entity state, registered listeners and log lines. Messages
 * of the Compostments logger are collected into LOG through a filter, so tests can compare the
 * exact startup and warning text. The server, world and player fields are replaced by every start,
 * and LOG is cleared there, so no test sees another's state.
 */
package dev.torsarex.compostments;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.keys.EnchantmentKeys;
import io.papermc.paper.registry.keys.tags.EnchantmentTagKeys;
import io.papermc.paper.registry.keys.tags.ItemTypeTagKeys;
import io.papermc.paper.registry.tag.TagKey;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.kyori.adventure.key.Key;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompostmentsTest {
    private static final List<String> LOG = new ArrayList<>();
    private static final Logger LOGGER = Logger.getLogger("Compostments");
    /**
     * A growth chance of 1.0 makes every crouch-growth pass grow each listed crop, so the tests
     * can assert exact ages.
     */
    private static final String CROPS = "crouch-growth:\n  growth-chance: 1.0\n  crops: [WHEAT, CARROTS, BEETROOTS]\n";

    static {
        // The filter returns the result of add, which is always true for an ArrayList, so records
        // are still logged as well as collected.
        LOGGER.setFilter(record -> LOG.add(record.getMessage()));
    }

    @TempDir
    Path dir;
    private Server server;
    private World world;
    private Player player;

    /** Loads the plug-in through its paper-plugin.yml with the given config.yml (the bundled one when null). */
    private void start(String config, boolean registryEvents) throws Exception {
        LOG.clear();
        server = new Server(dir);
        if (config != null) {
            // Written before load so the plug-in reads it instead of its bundled file; when config
            // is null the folder starts empty, and the first test checks that the bundled file
            // then appears.
            Files.writeString(Files.createDirectories(dir.resolve("Compostments")).resolve("config.yml"), config);
        }
        // Reads target/classes, so the plug-in must be compiled before these tests run.
        server.load(Path.of("target", "classes"), registryEvents);
        world = server.createWorld();
        player = world.addEntity(new Player(new Location(world, 0.5, 64, 0.5)));
    }

    private static Registry<Enchantment> enchantments() {
        return RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT);
    }

    /**
     * Simple class names in registration order, which the first two tests compare exactly.
     */
    private List<String> listeners() {
        return server.getPluginManager().getListeners().stream().map(l -> l.getClass().getSimpleName()).toList();
    }

    /**
     * Throws ClassCastException if the block is not a crop, for example once it has become AIR.
     */
    private static int age(Block crop) {
        return ((Ageable) crop.getBlockData()).getAge();
    }

    @Test
    void loadingRegistersReflourishingAndStartsEveryFeature() throws Exception {
        start(null, true);

        assertTrue(Files.exists(dir.resolve("Compostments").resolve("config.yml")));
        Enchantment reflourishing = enchantments().get(new NamespacedKey("compostments", "reflourishing"));
        assertEquals(1, reflourishing.getMaxLevel());
        assertEquals(ItemTypeTagKeys.HOES, reflourishing.getSupportedItems().tagKey());
        for (TagKey<Enchantment> tag : List.of(EnchantmentTagKeys.NON_TREASURE,
                EnchantmentTagKeys.IN_ENCHANTING_TABLE, EnchantmentTagKeys.TRADEABLE)) {
            assertTrue(enchantments().getTag(tag).contains(EnchantmentKeys.create(Key.key("compostments:reflourishing"))));
        }
        // The assertion also fixes the order: ReflourishingListener is registered before
        // ComposterListener.
        assertEquals(List.of("ReflourishingListener", "ComposterListener"), listeners());
        assertEquals(List.of("Reflourishing is in the enchanting-table pool.",
                "Compostments enabled (Reflourishing enchantment registered)."), LOG);
    }

    @Test
    void withoutTheRegistryEventsTheOtherFeaturesStillStart() throws Exception {
        start(null, false);

        assertNull(enchantments().get(new NamespacedKey("compostments", "reflourishing")));
        assertEquals(List.of("Reflourishing enchantment is not in the registry; skipping the replant listener.",
                "Compostments enabled."), LOG);
        assertEquals(List.of("ComposterListener"), listeners());
        assertEquals(1, server.getScheduler().getPendingTasks().size());
    }

    // ---- Crouch growth ----

    @Test
    void sneakingGrowsTheCropsInTheAreaOneStagePerInterval() throws Exception {
        start(CROPS, true);
        player.setSneaking(true);
        // This second player does not sneak, so the wheat at x 100 near it checks that only
        // sneaking players grow crops.
        world.addEntity(new Player(new Location(world, 100.5, 64, 0.5)));
        // Offsets from the player's block 0, 64, 0: x −5 and +4 and y −2 and +2 are inside the
        // area, while x +5 and y +3 are not.
        List<Block> crops = List.of(world.setBlock(-5, 66, 4, WHEAT, 0), world.setBlock(4, 62, -5, CARROTS, 5),
                world.setBlock(1, 64, 0, BEETROOTS, 1), world.setBlock(5, 64, 0, WHEAT, 0),
                world.setBlock(0, 67, 0, WHEAT, 0), world.setBlock(100, 64, 0, WHEAT, 0));

        // Three intervals of 40 ticks, so each crop inside the area can gain up to three stages.
        server.tick(3 * 40);

        // Worked: wheat goes from 0 to 3; carrots at 5 would reach 8 but stop at their maximum of
        // 7; beetroots at 1 stop at their maximum of 3; the three crops outside the area stay at
        // 0.
        assertEquals(List.of(3, 7, 3, 0, 0, 0), crops.stream().map(CompostmentsTest::age).toList());
    }

    @Test
    void aCropInAnUnloadedChunkOrWhoseGrowEventIsCancelledIsLeftAlone() throws Exception {
        start(CROPS, true);
        player.setSneaking(true);
        // Chunk −1, 0 holds block x −1, because x −1 divided into 16-block chunks floors to chunk
        // −1.
        world.unloadChunk(-1, 0);
        Block unloaded = world.setBlock(-1, 64, 0, WHEAT, 0);
        Block loaded = world.setBlock(0, 64, 0, WHEAT, 0);
        server.tick(40);
        assertEquals(0, age(unloaded));
        assertEquals(1, age(loaded));

        // Registered with a null plugin after the first pass, so the second pass must honour the
        // cancelled BlockGrowEvent and leave the crop at age 1.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onGrow(BlockGrowEvent event) {
                event.setCancelled(true);
            }
        }, null);
        server.tick(40);
        assertEquals(1, age(loaded));
    }

    @Test
    void anUnknownCropNameWarnsAndTheOthersStillGrow() throws Exception {
        // Only CARROTS is replaced, so wheat is still listed and must grow after the warning.
        start(CROPS.replace("CARROTS", "NOT_A_CROP"), true);
        player.setSneaking(true);
        Block wheat = world.setBlock(1, 64, 0, WHEAT, 0);

        server.tick(40);

        assertTrue(LOG.contains("Unknown crop material in config: NOT_A_CROP"));
        assertEquals(1, age(wheat));
    }

    // ---- Reflourishing ----

    private void startWithReflourishingHoe(String config) throws Exception {
        start(config, true);
        ItemStack hoe = new ItemStack(IRON_HOE);
        hoe.addUnsafeEnchantment(enchantments().get(new NamespacedKey("compostments", "reflourishing")), 1);
        player.getInventory().setItemInMainHand(hoe);
    }

    /** Harvests wheat of the given age with the given drops; returns the block one tick later. */
    private Block harvest(int age, ItemStack... drops) {
        // Always at 1, 64, 0, next to the player's block and inside the same loaded chunk.
        Block wheat = world.setBlock(1, 64, 0, WHEAT, age);
        // The given stacks are what the break yields; breakBlock returns false when the break is
        // refused.
        assertTrue(player.breakBlock(wheat, drops));
        // The replant happens after the break rather than during it, so the block is read after
        // one tick.
        server.tick(1);
        return wheat;
    }

    @Test
    void harvestingReplantsFromTheDropsAndProtectsTheCrop() throws Exception {
        startWithReflourishingHoe(null);

        // Worked: drops of 1 wheat and 2 seeds leave 1 wheat and 1 seed on the ground, because one
        // seed is used for the replant.
        Block wheat = harvest(7, new ItemStack(WHEAT), new ItemStack(WHEAT_SEEDS, 2));

        assertEquals(List.of("1 WHEAT", "1 WHEAT_SEEDS"), world.getEntities().stream()
                .filter(Item.class::isInstance).map(item -> ((Item) item).getItemStack().toString()).toList());
        assertEquals(0, age(wheat));
        // Counting the tick inside harvest, the new crop still refuses a break 20 ticks after the
        // harvest and accepts one at 21.
        server.tick(19);
        assertFalse(player.breakBlock(wheat));
        server.tick(1);
        assertTrue(player.breakBlock(wheat));
    }

    @Test
    void noReplantInCreativeWithAPlainHoeForAnImmatureCropOrWhereABlockWasPlaced() throws Exception {
        startWithReflourishingHoe(null);
        Block wheat = world.setBlock(1, 64, 0, WHEAT, 7);
        player.breakBlock(wheat, new ItemStack(WHEAT_SEEDS));
        // A composter placed before the delayed replant runs must not be overwritten by the new
        // crop.
        world.setBlock(1, 64, 0, COMPOSTER, 0);
        server.tick(1);
        assertEquals(COMPOSTER, wheat.getType());

        // Each of the following cases changes one condition from the replanting setup: creative
        // mode, then age 6 below wheat's maximum of 7, then a hoe without the enchantment.
        player.setGameMode(GameMode.CREATIVE);
        assertEquals(AIR, harvest(7, new ItemStack(WHEAT_SEEDS)).getType());
        player.setGameMode(GameMode.SURVIVAL);
        assertEquals(AIR, harvest(6, new ItemStack(WHEAT_SEEDS)).getType());
        player.getInventory().setItemInMainHand(new ItemStack(IRON_HOE));
        assertEquals(AIR, harvest(7, new ItemStack(WHEAT_SEEDS)).getType());
    }

    @Test
    void noReplantWithoutASeedWhenOneIsRequired() throws Exception {
        // With require-seed set, a drop of wheat alone leaves nothing to plant.
        startWithReflourishingHoe("reflourishing-enchant:\n  require-seed: true\n");

        assertEquals(AIR, harvest(7, new ItemStack(WHEAT)).getType());
    }

    // ---- Composter feeding ----

    private Animals animal(double x, double z, int age) {
        // An age of 0 is an adult and a negative age is a baby, as for Bukkit's ageable animals.
        return world.addEntity(new Animals(new Location(world, x, 64, z), age));
    }

    private void clickComposter(int level) {
        // Each click places a fresh composter at 0, 64, 0 with the given level, then runs 20 ticks
        // before the checks.
        player.rightClick(world.setBlock(0, 64, 0, COMPOSTER, level));
        server.tick(20);
    }

    @Test
    void fillingTheComposterFeedsTheAnimalsInRangeAndDrawsTheRipple() throws Exception {
        start(null, true);
        // Measured from the composter centre at 0.5, 0.5, the adult 5 blocks east is inside the
        // range and the animal 6 blocks east is not.
        Animals adult = animal(5.5, 0.5, 0);
        Animals inLove = animal(0.5, -4.5, 0);
        Animals baby = animal(1.5, 1.5, -24000);
        Animals outside = animal(6.5, 0.5, 0);
        inLove.setLoveModeTicks(300);

        clickComposter(6);

        // Worked: the adult gets 600 love ticks and the clicking player as breed cause; the baby's
        // age of −24000 rises by 2400 to −21600; the animal already in love keeps its 300 ticks
        // and gets no cause.
        assertEquals(600, adult.getLoveModeTicks());
        assertEquals(player.getUniqueId(), adult.getBreedCause());
        assertEquals(-21600, baby.getAge());
        assertEquals(300, inLove.getLoveModeTicks());
        assertNull(inLove.getBreedCause());
        assertEquals(0, outside.getLoveModeTicks());
        // 12 rings, the last at the half-area of 5 blocks.
        List<Long> radii = world.getEffects().stream().filter(effect -> effect.kind() == Particle.COMPOSTER)
                .map(e -> Math.round(100 * Math.hypot(e.location().getX() - 0.5, e.location().getZ() - 0.5)))
                .distinct().toList();
        // Rounding to hundredths of a block merges all the points of one ring into a single
        // distinct radius.
        assertEquals(12, radii.size());
        assertEquals(500, radii.get(11));
    }

    @Test
    void aClickOnAFullComposterFeedsNobody() throws Exception {
        start(null, true);
        Animals adult = animal(1.5, 0.5, 0);

        // Level 7 counts as full, so the click adds nothing, feeds no animal and draws no ripple.
        clickComposter(7);

        assertEquals(0, adult.getLoveModeTicks());
        assertEquals(List.of(), world.getEffects());
    }

    @Test
    void withoutParticlesOnlyTheEatSoundsPlay() throws Exception {
        start("composter-feed:\n  particles: false\n", true);
        animal(1.5, 0.5, 0);
        // The baby at age −100 also plays an eat sound, so one sound is expected per animal in
        // range.
        animal(2.5, 0.5, -100);

        clickComposter(6);

        assertEquals(List.of(Sound.ENTITY_GENERIC_EAT, Sound.ENTITY_GENERIC_EAT),
                world.getEffects().stream().map(World.Effect::kind).toList());
    }
}
