/*
 * Listens for player movement events; the handler only fetches the moving player.
 */
package talnolio.plugin.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class OnPlayerMove implements Listener
{
	@EventHandler
	public void OnPlayerMove(PlayerMoveEvent event)
	{
		event.getPlayer();
	}
}
