// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Animals extends Entity {
    private int age;
    private int loveModeTicks;
    private UUID breedCause;

    public Animals(Location location, int age) {
        super(location);
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isAdult() {
        return age >= 0;
    }

    public boolean canBreed() {
        return age == 0;
    }

    public int getLoveModeTicks() {
        return loveModeTicks;
    }

    public void setLoveModeTicks(int loveModeTicks) {
        this.loveModeTicks = loveModeTicks;
    }

    public UUID getBreedCause() {
        return breedCause;
    }

    public void setBreedCause(UUID breedCause) {
        this.breedCause = breedCause;
    }

    public Location getEyeLocation() {
        // Every animal gets a fixed 1.3 here; Paper uses each entity's own eye height.
        return getLocation().add(0, 1.3, 0);
    }
}
