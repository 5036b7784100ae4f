/*
 * Runs join-time tasks for each player in order: the message of the day, an update notice for
 * permission holders, a mail check when Enable_Player_Mail is on, and applying stored permissions.
 */
package talnolio.plugin.events;

import talnolio.plugin.AEPlugin;
import talnolio.plugin.commands.PMail;
import talnolio.plugin.files.Config;
import talnolio.plugin.files.UpdateNotify;
import talnolio.plugin.functions.JoinMessage;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnPlayerJoin implements Listener
{
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event) 
	{
		Player player = event.getPlayer();

		JoinMessage.Motd(player);

		// The notice needs both the permission and a pending update flag.
		if (player.hasPermission(UpdateNotify.Permission)) {
			if(UpdateNotify.UpdateAvailable) {
			
				player.sendMessage(ChatColor.AQUA + "[AEPlugin] Update is Available!");
				player.sendMessage(ChatColor.AQUA + "Update available at...");
				player.sendMessage(ChatColor.AQUA + "https://plugins.example/projects/sample-plugin");
			}
		}

		boolean mailEnabled = Config.getConfig().getBoolean("Enable_Player_Mail");
		if (mailEnabled) {
			PMail.CheckMessages(player);
		}

		// An IOException while applying permissions is printed, so the join still completes.
		try {
			AEPlugin.PermissionChecker.ApplyPlayerPermission(player);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
