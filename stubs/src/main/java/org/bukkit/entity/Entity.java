// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final int id = nextId.getAndIncrement();
    private final EntityType type;
    private final UUID uuid;
    private volatile Location location;
    private volatile Vector velocity = new Vector(0, 0, 0);
    private volatile boolean gravity = true;

    public Entity(EntityType type, Location location) { this(type, location, UUID.randomUUID()); }

    protected Entity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
    }

    public int getEntityId() { return id; }

    public EntityType getType() { return type; }

    public UUID getUniqueId() { return uuid; }

    /** The type's name in words, such as "Zombie Villager". */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String word : type.name().split("_"))
            name.append(name.length() == 0 ? "" : " ").append(word.charAt(0)).append(word.substring(1).toLowerCase());
        return name.toString();
    }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    /**
     * Always moves the entity and returns true, whereas Bukkit's teleport can refuse and return
     * false, as for an entity carrying passengers.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public Vector getVelocity() { return velocity.clone(); }

    public void setVelocity(Vector v) {
        if (!(Double.isFinite(v.getX()) && Double.isFinite(v.getY()) && Double.isFinite(v.getZ())))
            throw new IllegalArgumentException("Velocity " + v + " is not finite");
        velocity = v.clone();
    }

    public boolean hasGravity() { return gravity; }

    public void setGravity(boolean gravity) { this.gravity = gravity; }

    public void remove() { getWorld().getEntities().remove(this); }
}
