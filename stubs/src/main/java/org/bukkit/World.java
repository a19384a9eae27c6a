// Stand-in for the Paper API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Entity;

public final class World {

    public record Effect(Enum<?> kind, Location location, int count) {
    }

    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final Set<List<Integer>> unloadedChunks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Effect> effects = new ArrayList<>();

    public UUID getUID() {
        return uid;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** A copy of the block's data; AIR where nothing is set. */
    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data == null ? Material.AIR.createBlockData() : data.clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        blocks.put(List.of(x, y, z), data.clone());
    }

    public boolean isChunkLoaded(int x, int z) {
        return !unloadedChunks.contains(List.of(x, z));
    }

    public void unloadChunk(int x, int z) {
        unloadedChunks.add(List.of(x, z));
    }

    /** Host side: sets the block to the material, at the age of a crop or the level of a composter. */
    public Block setBlock(int x, int y, int z, Material type, int state) {
        BlockData data = type.createBlockData();
        if (data instanceof Ageable crop) crop.setAge(state);
        if (data instanceof Levelled composter) composter.setLevel(state);
        setBlockData(x, y, z, data);
        return getBlockAt(x, y, z);
    }

    public <E extends Entity> E addEntity(E entity) {
        entities.add(entity);
        return entity;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** The entities within the box of half-extents x, y, z around the centre. */
    public Collection<Entity> getNearbyEntities(Location center, double x, double y, double z) {
        return entities.stream().filter(entity -> {
            Location at = entity.getLocation();
            return Math.abs(at.getX() - center.getX()) <= x && Math.abs(at.getY() - center.getY()) <= y
                    && Math.abs(at.getZ() - center.getZ()) <= z;
        }).toList();
    }

    /**
     * Only records the particle and its count; the offsets and extra are ignored and nothing is
     * shown, unlike Paper, which sends the particle to nearby players.
     */
    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        effects.add(new Effect(particle, location.clone(), count));
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        effects.add(new Effect(particle, new Location(this, x, y, z), count));
    }

    /**
     * Volume, pitch and category are dropped and the sound is only recorded, whereas Paper plays
     * it to players in range.
     */
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        effects.add(new Effect(sound, location.clone(), 1));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(new Effect(sound, location.clone(), 1));
    }

    /** Host side: the particles and sounds played so far. */
    public List<Effect> getEffects() {
        return effects;
    }
}
