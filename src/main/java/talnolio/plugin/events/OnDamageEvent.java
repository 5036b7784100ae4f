/*
 * Cancels fall damage for players who recently used a jump pad or arrived through RTP. The
 * jump-pad launch time is checked first and the RTP arrival time second, each while holding the
 * lock of the shared map being read. Both maps hold times compared against
 * System.currentTimeMillis, so they are in milliseconds.
 */
package talnolio.plugin.events;

import talnolio.plugin.commands.Rtp;
import talnolio.plugin.files.Config;
import talnolio.plugin.files.JumpPad;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class OnDamageEvent implements Listener {
    @EventHandler
    public void OnEntityDamageEvent(EntityDamageEvent event) {

        boolean cancel = false;

        // Other damage causes are left untouched, including their cancel state.
        if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {

            synchronized (JumpPad.JumpList) {
                cancel = cancel || ProcessJumpPadFallDamage(event);
            }

            synchronized (Rtp.RtpInProgress) {
                // Because || short-circuits, a fall already cancelled by a jump pad skips this
                // call, so any RTP entry for the player stays in place until a later fall.
                cancel = cancel || ProcessRtpFallDamage(event);
            }

            event.setCancelled(cancel);
        }

    }

    /*
    Check if players are in the jumplist (they have just jumped), and cancel fall damage
    if the cancel time hasn't expired
    */
    private boolean ProcessJumpPadFallDamage(EntityDamageEvent event) {

        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            // Entries are not removed here, so every fall inside the window is cancelled; with
            // Launchpad_NoFallDamage_Time at 0, no non-negative elapsed time passes the test.
            if (JumpPad.JumpList.get(player) != null) {
                long fallTime = Config.getConfig().getLong("Launchpad_NoFallDamage_Time");
                long launchTime = JumpPad.JumpList.get(player);
                // For example, a 3000 ms window and a launch 2500 ms ago gives 2500 < 3000, so the
                // damage is cancelled.
                if (System.currentTimeMillis() - launchTime < fallTime) {
                    return true;
                }
            }
        }

        return false;
    }

    /*
    Check if players have just arrived via /RTP, and cancel fall damage if so
     */
    private boolean ProcessRtpFallDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if (Rtp.RtpInProgress.containsKey(player.getUniqueId())) {

                long dropTimer;
                // RtpInProgress is keyed by UUID, while JumpList is keyed by the Player object.
                long teleportTime = Rtp.RtpInProgress.get(player.getUniqueId());

                //clean up
                Rtp.RtpInProgress.remove(player.getUniqueId());

                // The entry is already removed before the time test, so only the first fall after
                // an RTP is ever checked, even if that fall comes after the safe time.
                dropTimer = Config.getConfig().getLong("Rtp_SafeTime");
                // A configured 0 falls back to 10000 ms; a fall 4000 ms after teleport then gives
                // 4000 < 10000 and is cancelled.
                dropTimer = dropTimer == 0 ? 10000 : dropTimer;

                if (System.currentTimeMillis() - teleportTime < dropTimer) {
                    return true;
                }

            }
        }

        return false;
    }

}
