/*
 * Adds custom weapon effects when one entity damages another. Arrow hits from a player's
 * lore-bearing main-hand bow get anti-gravity or lightning. Melee hits with the undead wand
 * replace listed undead mobs with a mapped type. Enchantments are identified by comparing the held
 * item's enchantments with those returned by AEPlugin.GetEnchant. The damage event itself is never
 * cancelled; only side effects are added.
 */
package talnolio.plugin.events;

import talnolio.plugin.AEPlugin;

import java.util.HashMap;
import java.util.Hashtable;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class OnEntityDamageByEntityEvent implements Listener {

    public static Hashtable<Player, Long> GravityList = new Hashtable<>();
    /**
     * Keys are the mob types the undead wand accepts, and each maps to the type spawned in its
     * place, for example ZOMBIFIED_PIGLIN to PIG. Any unlisted type makes the wand report that the
     * target is not undead.
     */
    static HashMap<EntityType, EntityType> deadEntities = new HashMap<>();

    static {
        deadEntities.put(EntityType.ZOMBIE, EntityType.VILLAGER);
        deadEntities.put(EntityType.SKELETON, EntityType.VILLAGER);
        deadEntities.put(EntityType.STRAY, EntityType.VILLAGER);
        deadEntities.put(EntityType.WITHER_SKELETON, EntityType.VILLAGER);
        deadEntities.put(EntityType.DROWNED, EntityType.VILLAGER);
        deadEntities.put(EntityType.HUSK, EntityType.VILLAGER);
        deadEntities.put(EntityType.ZOMBIFIED_PIGLIN, EntityType.PIG);
        deadEntities.put(EntityType.ZOMBIE_VILLAGER, EntityType.VILLAGER);
        deadEntities.put(EntityType.PHANTOM, EntityType.PARROT);
        deadEntities.put(EntityType.SKELETON_HORSE, EntityType.HORSE);
        deadEntities.put(EntityType.ZOMBIE_HORSE, EntityType.HORSE);
        deadEntities.put(EntityType.ZOGLIN, EntityType.PIG);
    }

    @EventHandler
    public void OnEntityDamageByEntityEvent(EntityDamageByEntityEvent event) {

        /*
        When a player lands a hit on an entity, look for anti-gravity/lightning/other enchantment effects
         */

        if (event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
            // Only Arrow damagers reach the bow handlers; other projectile types are ignored.
            if (event.getDamager() instanceof Arrow) {
                HandleArrowDamage(event);
            }
            // The default minecraft attack type on entities and monsters
        } else if (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {

            if (event.getDamager() instanceof Player) {
                HandleDirectPlayerAttack(event);
            }
        }

    }

    /**
     * Only the main-hand item counts, and it must be a STICK carrying the UndeadWand enchantment;
     * the result tells whether the wand handled the hit.
     */
    private boolean HandleDirectPlayerAttack(EntityDamageByEntityEvent event) {

        Player player = (Player) event.getDamager();
        ItemStack item = player.getInventory().getItemInMainHand();

        if (item.getType().equals(Material.STICK)) {
            if (item.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.UndeadWand))) {
                HandleUndeadWand(item, event);
                return true;
            }
        }

        return false;
    }

    private void HandleUndeadWand(ItemStack item, EntityDamageByEntityEvent event) {

        Entity entity = event.getEntity();
        Player player = (Player) event.getDamager();
        if (deadEntities.containsKey(entity.getType())) {

            // The resource check runs before anything changes, so a player without a lapis block
            // leaves the target untouched and only gets the message.
            if (!AEPlugin.Instance.CheckInventory(player, Material.LAPIS_BLOCK)) {
                player.sendMessage(ChatColor.RED + "You need more magic casting resources!");
                return;
            }

            EntityType type = deadEntities.get(entity.getType());
            // The location is read before remove so the replacement spawns exactly where the mob
            // stood.
            Location loc = entity.getLocation();
            entity.remove();
            World world = entity.getWorld();
            world.spawnEntity(loc, type);

            // playSound and spawnParticle on a Player are sent to that player only, so others
            // nearby neither see nor hear the conversion.
            player.playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
            player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);
        } else {
        player.sendMessage(ChatColor.RED + entity.getName() + " is not undead!");
        }

    }

    /*
     If an arrow was fired by a player holding an enchanted bow,
     apply the enchantment effects.
     */
    private void HandleArrowDamage(EntityDamageByEntityEvent event) {
        Arrow arrow = (Arrow) event.getDamager();
        if (arrow.getShooter() instanceof Player) {

            Player player = (Player) arrow.getShooter();
            // The item is read when the arrow hits, not when it was fired, so switching away from
            // the bow mid-flight means no effect, and switching to another enchanted bow applies
            // that bow's effect.
            ItemStack item = player.getInventory().getItemInMainHand();

            // Both meta and a lore list are required; the bows ItemFactory builds each carry one
            // lore line to pass this.
            if (item.getType() == Material.BOW && item.hasItemMeta()) {

                ItemMeta meta = item.getItemMeta();

                if (meta.hasLore()) {

                    // A bow with both enchantments gets only anti-gravity, since a true result
                    // returns before the lightning check.
                    if (HandleAntiGravityBow(item, event))
                        return;
                    if (HandleLightningBow(item, event))
                        return;

                }
            }
        }
    }

    private boolean HandleAntiGravityBow(ItemStack item, EntityDamageByEntityEvent event) {

        boolean hasEnch = item.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.AntiGravityBow));

        if (hasEnch) {
            //disable gravity and give a bonus upward velocity
            event.getEntity().setGravity(false);
            // setVelocity replaces the current motion, so any arrow knockback is swapped for a
            // straight upward push of 1 block per tick.
            event.getEntity().setVelocity(new Vector(0, 1, 0));

            //per level, 1 additional second of gravity loss

            int level = item.getEnchantments().get(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.AntiGravityBow));

            // Level 1 waits 60 ticks (3 s) and level 2 waits 80 ticks (4 s) before gravity returns,
            // on the server thread.
            AEPlugin.Instance.RunTask(new Runnable() {
                @Override
                public void run() {
                    // The task calls getEntity again when it runs. Hits are not tracked per
                    // entity, so if a second hit lands first, this earlier task still turns
                    // gravity back on at its own time.
                    event.getEntity().setGravity(true);
                }
            }, (2 + level) * 20L);
            return true;
        }
        return false;
    }

    private boolean HandleLightningBow(ItemStack item, EntityDamageByEntityEvent event) {

        // The null test guards containsKey; the shooter cast below relies on HandleArrowDamage
        // having already checked for a Player.
        boolean hasEnch = (item.getEnchantments() != null &&
                item.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.LightningBow)));

        Player player = (Player) ((Arrow) event.getDamager()).getShooter();

        if (hasEnch) {
            Location loc = event.getEntity().getLocation();
            // strikeLightning is a real strike that can damage and ignite, unlike the visual-only
            // strikeLightningEffect; it uses the shooter's world with the target's location.
            player.getWorld().strikeLightning(loc);
            player.playSound(loc, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1, 1);
        }

        // False is returned even after a strike, so HandleArrowDamage runs on to its end either
        // way.
        return false;
    }
}
