package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;
import talnolio.plugin.files.PermChecker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.OffsetDateTime;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;

/**
 * /addpermission <player> <permission> <minutes> grants the permission at once and records when it
 * expires in the player's file under PermChecker.DataFolder.
 */
public class AddPermission implements ExtendedCommand {

	@Override
	public String CommandName() { return "addpermission"; }
	
	@Override
	public String Permission() { return "talnolio.plugin.commands." + CommandName(); }
	
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {		
		// Only the permission is checked, so the console can run this command too.
		if(sender.hasPermission(Permission())) {
			if(args.length == 3) {
				String playerName = args[0];
				String permName = args[1];
				String timespan = args[2];
				OfflinePlayer oplayer = null;
				
				if((oplayer = AEPlugin.Instance.VerifyPlayerName(playerName)) != null) {
					// The grant follows the recorded end time, so it always expires. A player who is
					// offline has no attachment yet and gets the permission from the file on join.
					try {
						SavePermission(oplayer, permName, timespan);
						PermissionAttachment pa = AEPlugin.Permissions.get(oplayer.getUniqueId());
						if(pa != null)
							pa.setPermission(permName, true);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						// Minutes that are not a number show the usage, and nothing is granted.
						return false;
					}
				}
				else {
					sender.sendMessage("That is not a valid player name!");
				}
				return true;
			}
			else {
				// Returning false makes Bukkit show the command's usage text.
				return false;
			}	
		}		
		AEPlugin.Instance.NoPermission(sender);
		return true;
	}
	
	/**
	 * Appends one line per grant to <uuid>.txt. For example, minutes "30" writes the offset
	 * date-time 30 minutes from now, then "|", then the permission name.
	 */
	private void SavePermission(OfflinePlayer player, String permName, String timespan) throws IOException {
		// save permission for player to file
		File file = new File(PermChecker.DataFolder + player.getUniqueId() + ".txt");
		
		// calculate now + timespan
		int minutes = Integer.parseInt(timespan);
		OffsetDateTime dt = OffsetDateTime.now().plusMinutes(minutes);
		
		String line = dt.toString() + "|" + permName;
		
		try (FileWriter fw = new FileWriter(file,true); BufferedWriter bw = new BufferedWriter(fw)) {
			bw.write(line + "\n");
		}
	}
	
	
}
