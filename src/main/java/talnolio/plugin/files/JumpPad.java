/*
 * Launches a player straight up when the block under a pad is redstone, diamond or emerald, with
 * the speed taken from the shared config, and records the launch time per player in a static
 * table. Configure must be called before Run, which always returns false.
 */
package talnolio.plugin.files;

import java.util.Hashtable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class JumpPad implements CommandExecution {

	private Player _player;
	private Block _block;
	private YamlConfiguration _config;
	public static Hashtable<Player, Long> JumpList = new Hashtable<Player, Long>();
	
	@Override
	public void Configure(Player player, Block block) {
		_player = player;
		_block = block;
		_config = Config.getConfig();
	}

	@Override
	public boolean Run() {
		int velocity = 0;
		Location loc = _block.getLocation();
		// Reads the block one level below the pad: a pad at y 64 checks the block at y 63.
		loc.setY(loc.getBlockY()-1);
		Block blk = loc.getBlock();
		Material mat = blk.getType();
		if (mat==Material.REDSTONE_BLOCK) {
			velocity = _config.getInt("Redstone_Launchpad_Velocity");
		}
		else if (mat==Material.DIAMOND_BLOCK) {
			velocity = _config.getInt("Diamond_Launchpad_Velocity");
		}
		else if (mat==Material.EMERALD_BLOCK) {
			velocity = _config.getInt("Emerald_Launchpad_Velocity");
		}
		// Any other material, or a missing or zero key, leaves velocity at 0 and skips both the
		// launch and the timestamp.
		if (velocity>0) {
			_player.setVelocity(new Vector(0,velocity,0));
			synchronized(JumpList) {
				JumpList.put(_player, System.currentTimeMillis());
			}
		}
		return false;
	}

}
