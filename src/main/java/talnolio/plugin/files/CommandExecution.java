package talnolio.plugin.files;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Contract for block-triggered actions: Configure is called with the player and block before Run.
 */
public interface CommandExecution {

	abstract void Configure(Player player, Block block);
	abstract boolean Run();
	
}
