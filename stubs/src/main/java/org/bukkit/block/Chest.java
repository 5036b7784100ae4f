// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private final Inventory inventory;

    public Chest(Block block, Inventory inventory) {
        super(block);
        this.inventory = inventory;
    }

    /** The chest's live inventory. */
    public Inventory getInventory() { return inventory; }
}
