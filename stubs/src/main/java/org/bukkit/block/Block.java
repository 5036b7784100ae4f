// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x, y, z;
    private volatile Material type;
    private Inventory chestInventory;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.type = type;
    }

    public Material getType() { return type; }

    /** A chest gets a new, empty 27-slot inventory. */
    public void setType(Material type) {
        this.type = type;
        chestInventory = type == Material.CHEST ? new Inventory(27) : null;
    }

    public Location getLocation() { return new Location(world, x, y, z); }

    public BlockState getState() { return type == Material.CHEST ? new Chest(this, chestInventory) : new BlockState(this); }
}
