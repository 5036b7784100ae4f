/*
 * Grants and expires timed permissions kept in one text file per player UUID under the plugin's
 * Perm folder. ApplyPlayerPermission grants a joining player's unexpired entries, and run, meant
 * for repeated scheduling, revokes expired entries for online players and rewrites their files.
 * Attachments are looked up in AEPlugin.Permissions by UUID, so a player needs one before entries
 * are applied.
 */
package talnolio.plugin.files;

import talnolio.plugin.AEPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class PermChecker implements Runnable {
	
	private final Plugin _plugin;
	/**
	 * Static and public, so it is shared by every instance; it stays empty until a PermChecker is
	 * constructed.
	 */
	public static String DataFolder = "";
	
	public PermChecker(Plugin plugin) {
		_plugin = plugin;
		// mkdir creates only this last folder level, so the plugin data folder must already exist
		// for it to succeed.
		DataFolder = _plugin.getDataFolder() + "/Perm/";
		File file = new File(DataFolder);
		if (!file.exists()) {
			file.mkdir();
		}
		OfflinePlayer[] players = Bukkit.getOfflinePlayers();
		for (OfflinePlayer op : players) {
			if (op.isOnline()) {
				AEPlugin.Instance.AddPermissionAttachment(op.getPlayer());
			}
		}
	}
	
	/**
	 * Runs on the server thread, where the scheduler calls it, as do joins and /addpermission, so
	 * the players, the attachments and the files are never touched from two threads at once.
	 */
	public void run() {
		System.out.println("Checked timed permissions...");
		OfflinePlayer[] players = Bukkit.getOfflinePlayers();
		// An IO failure for one player is printed and the loop goes on to the next player.
		for (OfflinePlayer player : players) {
			try {
				CheckPlayerPermission(player);
			} catch (IOException e) {
				e.printStackTrace();
				
			}
		}
	}
	
	private void CheckPlayerPermission(OfflinePlayer player) throws IOException {
		File file = new File(DataFolder + player.getUniqueId() + ".txt");
		ArrayList<String> perms = new ArrayList<String>();
		Boolean madeChanges = false;
		// Offline players and players with no file are skipped, so their expired lines stay until
		// a check finds them online.
		if ((player.isOnline()) && (file.exists())) {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line; int idx;
			// Each line holds "<end time>|<permission>"; expired entries are dropped
			while ((line = br.readLine()) != null) {
				// Splits at the first bar, so a permission may itself contain bars; the time part
				// must be an ISO-8601 offset date-time for parse to succeed.
				idx = line.indexOf("|");
				String timePart = line.substring(0,idx);
				String permission = line.substring(idx+1);
				OffsetDateTime endTime = OffsetDateTime.parse(timePart);
				if (OffsetDateTime.now().isAfter(endTime)) {
					RemovePermission(player, permission);
					madeChanges=true;
				}
				else {
					perms.add(line);
				}
			}
			br.close();
			fr.close();
			// The file is rewritten with only the kept lines, and only when at least one entry
			// expired.
			if (madeChanges) {
				FileWriter fw = new FileWriter(file, false);
				BufferedWriter bw = new BufferedWriter(fw);
				for (String s : perms) {
					bw.write(s + "\n");
				}
				bw.close();
				fw.close();
			}
		}
	}
	
	private void RemovePermission(OfflinePlayer player, String permission) {
		// A player with no attachment is left untouched and gets no message.
		if (AEPlugin.Permissions.containsKey(player.getUniqueId())) {
			PermissionAttachment pa = AEPlugin.Permissions.get(player.getUniqueId());
			pa.setPermission(permission, false);		
			if (player.isOnline()) {
				// Only the first matching keyword is acted on, tested in the order fly, nodamage,
				// repair.
				if (permission.contains(".fly")) {
					player.getPlayer().setFlying(false);
					player.getPlayer().setAllowFlight(false);
					player.getPlayer().sendMessage(ChatColor.YELLOW + "Your can no longer fly!");
				}
				else if (permission.contains(".nodamage")) {
					player.getPlayer().setInvulnerable(false);
					player.getPlayer().sendMessage(ChatColor.YELLOW + "Your are no longer invulnerable!");
				}
				else if (permission.contains(".repair")) {
					player.getPlayer().sendMessage(ChatColor.YELLOW + "Your can no longer use /repair!");		
				}
			}
		}
	}
	
	/**
	 * Unlike the scheduled check, this never rewrites the file: expired lines are revoked here but
	 * stay until run sees the player online.
	 */
	public void ApplyPlayerPermission(Player player) throws IOException {
		AEPlugin.Instance.AddPermissionAttachment(player);
		File file = new File(DataFolder + player.getUniqueId() + ".txt");
		if (file.exists()) {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line; int idx;
			while ((line = br.readLine()) != null) {
				idx = line.indexOf("|");
				String timePart = line.substring(0,idx);
				String permission = line.substring(idx+1);
				System.out.println("Applying permission..." + permission);
				OffsetDateTime endTime = OffsetDateTime.parse(timePart);
				if (OffsetDateTime.now().isAfter(endTime)) {
					RemovePermission(player, permission);
				}
				else {
					// Uses the attachment added for this UUID at the start of the method.
					PermissionAttachment pa = AEPlugin.Permissions.get(player.getUniqueId());
					pa.setPermission(permission, true);
				}
			}
			br.close();
			fr.close();
		}
	}

}
