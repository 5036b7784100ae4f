/*
 * Toggles flight for the player who runs it: allowFlight and flying are both set to the opposite
 * of the current allowFlight, and the new state is reported. A console sender gets false, so the
 * server shows the usage.
 */
package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Fly implements ExtendedCommand {

	@Override
	public String CommandName() { return "fly"; }
	
	@Override
	public String Permission() { return "talnolio.plugin.commands." + CommandName(); }

	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(player.hasPermission(Permission())) {				
				Boolean flying = !player.getAllowFlight();
				player.setAllowFlight(flying);
				player.setFlying(flying);
				player.sendMessage("Flying mode " + ChatColor.RED + (flying ? "Enabled" : "Disabled"));
				return true;
			}
			else {
				AEPlugin.Instance.NoPermission(sender);
				return true;
			}
		}
		else {
			return false;
		}		
    }	
}
