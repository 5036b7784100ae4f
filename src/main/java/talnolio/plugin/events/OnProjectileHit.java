/*
 * Teleports a player to where their arrow lands when the item in their main hand carries the
 * Teleport enchantment.
 */
package talnolio.plugin.events;

import talnolio.plugin.AEPlugin;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

public class OnProjectileHit implements Listener {
    @EventHandler
    public void ProjectileHitEvent(ProjectileHitEvent event) {

        if (event.getEntity() instanceof Arrow) {
            Arrow arrow = (Arrow)event.getEntity();

            // Arrows from shooters that are not players are ignored.
            if (arrow.getShooter() instanceof Player) {
                Player player = (Player) arrow.getShooter();
                // The hand is read when the arrow hits, not when it was shot, so switching away
                // from the enchanted item before impact stops the teleport.
                ItemStack weapon = player.getInventory().getItemInMainHand();
                Map<Enchantment, Integer> enchantments = weapon.getEnchantments();

                if (enchantments.containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.Teleport))) {
                	
                    Location loc = arrow.getLocation();
                    // The target is one block above the arrow and takes the player's current
                    // facing, so the view does not turn to match the arrow.
                    loc.setY(loc.getY() + 1);
                    loc.setDirection(player.getLocation().getDirection());
                    
                    player.teleport(loc);
                    
                    player.playSound(loc, Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 1, 1);
                    player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);
                }

            }

        }

    }
}
