package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;

import java.util.Hashtable;
import java.util.Random;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /rtp drops the player from high above a random spot within max_distance blocks of the world's
 * centre. OnDamageEvent cancels the fall damage within Rtp_SafeTime of the teleport.
 */
public class Rtp implements ExtendedCommand {

	/**
	 * The time in milliseconds of each player's last random teleport; OnDamageEvent removes the
	 * entry at the player's next fall.
	 */
	public static Hashtable<UUID, Long> RtpInProgress = new Hashtable<UUID, Long>();

	static final int max_distance = 5000;
	static final int drop_height = 50;

	private final Random random = new Random();

	@Override
	public String CommandName() { return "rtp"; }

	@Override
	public String Permission() { return "talnolio.plugin.commands." + CommandName(); }

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(player.hasPermission(Permission())) {
				int x = random.nextInt(2 * max_distance + 1) - max_distance;
				int z = random.nextInt(2 * max_distance + 1) - max_distance;
				Location loc = player.getLocation();
				loc.setX(x + 0.5);
				loc.setZ(z + 0.5);
				loc.setY(loc.getWorld().getHighestBlockYAt(x, z) + drop_height);

				player.teleport(loc);
				synchronized (RtpInProgress) {
					RtpInProgress.put(player.getUniqueId(), System.currentTimeMillis());
				}
				player.sendMessage(ChatColor.YELLOW + "Teleported to " + x + ", " + z + "!");
				return true;
			}
			else {
				AEPlugin.Instance.NoPermission(sender);
				return true;
			}
		}
		else {
			// Console senders get false, so Bukkit prints the usage text.
			return false;
		}
	}
}
