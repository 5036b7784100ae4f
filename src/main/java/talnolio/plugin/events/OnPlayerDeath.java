/*
 * Plays a configured sound to a player when they die, at volume 1 and a configured pitch.
 */
package talnolio.plugin.events;

import talnolio.plugin.files.Config;

import java.util.Objects;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnPlayerDeath implements Listener{

	/*
	Player plays a sound when they die
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		// A null Death_Sound value throws NullPointerException, and a name that does not exactly
		// match a Sound constant throws IllegalArgumentException.
		Sound s = Enum.valueOf(Sound.class, Objects.requireNonNull(Config.getConfig().getString("Death_Sound")));
		float sPitch = (float)Config.getConfig().getDouble("Death_Sound_Pitch");
		player.playSound(player.getLocation(), s, 1, sPitch);
	}
}
