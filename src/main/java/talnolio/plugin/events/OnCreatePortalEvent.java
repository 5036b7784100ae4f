package talnolio.plugin.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.PortalCreateEvent;

/**
 * Registered by AEPlugin; nothing in the plugin gives it work yet.
 */
public class OnCreatePortalEvent implements Listener
{
	@EventHandler
	public void OnCreatePortal(PortalCreateEvent event)
	{
	}
}
