/*
 * Sends each line of motd.txt in the plugin data folder to one player in aqua; a missing file
 * sends nothing, and a file that disappears between the check and the open is silently ignored.
 */
package talnolio.plugin.functions;

import talnolio.plugin.AEPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class JoinMessage {

	public static void Motd(Player player) {
		File file = new File(AEPlugin.Instance.getDataFolder() + "/motd.txt");
		if (file.exists()) {
			Scanner sr;
			try {
				sr = new Scanner(file);
				while (sr.hasNextLine()) {
					String data = sr.nextLine();
					player.sendMessage(ChatColor.AQUA+data);
				}
				sr.close();
			} catch (FileNotFoundException e) {
			}
		}
	}
}
