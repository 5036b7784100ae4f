/*
 * Two-step action contract: Configure binds a player and a block, then Run carries out the action.
 */
package talnolio.plugin.files;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface CommandExecution {

	void Configure(Player player, Block block);
	boolean Run();
	
}
