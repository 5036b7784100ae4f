// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;

/** A flat world: ground up to y 63 and air above, but for the blocks that were set. */
public class World {
    private final String name;
    private final Map<String, Block> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    private static Material groundAt(int y) { return y <= 63 ? Material.GRASS_BLOCK : Material.AIR; }

    /** The same Block each time for a place, so a type set on it, and a chest's contents, stay. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z, groundAt(y)));
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = 255;
        for (; y > 0; y--) {
            Block set = blocks.get(x + "," + y + "," + z);
            if ((set != null ? set.getType() : groundAt(y)) != Material.AIR) break;
        }
        return y;
    }

    /** The live list: the server adds a joining player to it. */
    public List<Entity> getEntities() { return entities; }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new LivingEntity(type, location);
        entities.add(entity);
        return entity;
    }

    public LightningStrike strikeLightning(Location location) {
        Bukkit.getServer().print("Lightning strikes at " + location.getX() + " " + location.getY() + " " + location.getZ());
        return new LightningStrike(location);
    }

    /** Entities within the box that reaches x, y and z blocks each way from the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z)
                near.add(e);
        }
        return near;
    }

    @Override
    public String toString() { return "World{name=" + name + "}"; }
}
