// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Location getLocation() { return block.getLocation(); }
}
