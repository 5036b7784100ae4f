/*
 * Routes player interactions to enchanted-stick wands, enchanted books and stone pressure-plate
 * launch pads. OnPlayerInteract sends events that have a clicked block to the launch pad, book and
 * inventory-wand handlers, and the rest to the illumination, invisibility and battle wands. Each
 * handler returns true when it acted, which ends the chain, so the call order decides which effect
 * wins. The inventory wand swaps a chest's contents with items kept per player in a static map.
 * That map is loaded from wands.yml when the listener is built and written back after each
 * completed swap.
 */
package talnolio.plugin.events;

import talnolio.plugin.AEPlugin;
import talnolio.plugin.files.Config;
import talnolio.plugin.files.JumpPad;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class OnPlayerInteractEvent implements Listener {
    @EventHandler
    public void OnPlayerInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();

        // A clicked block is present for block clicks and for physical triggers such as pressure
        // plates; air clicks leave it null and go to the second branch.
        if(block != null) {
            // Launch pads are tested first; a handler returning false lets the next one in line
            // try.
            if (ProcessLaunchPad(event)) return;

            if (ProcessMagicBooks(event)) return;
            
            if (ProcessInventoryWand(event)) return;
        }else{
        	if(ProcessIlluminationWand(event)) return;
        	
        	if(ProcessInvisibilityWand(event)) return;
        	
        	if(ProcessBattleWand(event)) return;
        }


    }
    
    // Chest contents currently held by each player's inventory wand, also kept in wands.yml so
    // that they outlast a restart or a reload
    static HashMap<UUID,ItemStack[]> tempStorage = new HashMap<>();

    /**
     * Reads back what the wands held when the plugin last stopped.
     */
    public OnPlayerInteractEvent() {
        // With no saved file the map keeps whatever it already holds. Because the map is static,
        // building another listener merges saved entries into it, overwriting matching UUIDs,
        // rather than replacing it.
        if (!WandsFile().exists()) return;
        YamlConfiguration wands = YamlConfiguration.loadConfiguration(WandsFile());
        for (String id : wands.getKeys(false))
            tempStorage.put(UUID.fromString(id), wands.getList(id).toArray(new ItemStack[0]));
    }

    /**
     * Resolved on each call from the plugin's data folder, so AEPlugin.Instance must be set before
     * the listener is built or a swap is saved.
     */
    private static File WandsFile() { return new File(AEPlugin.Instance.getDataFolder(), "wands.yml"); }

    /**
     * Rewrites wands.yml after each swap. A failed write is printed.
     */
    private void SaveWands() {
        // Builds a fresh configuration from the whole map, so a player removed from the map also
        // disappears from the file; each array is stored as a list under its UUID string.
        YamlConfiguration wands = new YamlConfiguration();
        for (Map.Entry<UUID, ItemStack[]> e : tempStorage.entrySet())
            wands.set(e.getKey().toString(), Arrays.asList(e.getValue()));
        try {
            wands.save(WandsFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean ProcessInventoryWand(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack hand = player.getInventory().getItemInMainHand();

        // Only a left click on a block, with a stick carrying the inventory enchantment in the
        // main hand, counts.
        if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)
            && hand.getType().equals(Material.STICK)
            && hand.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.InventoryEnchantment)))
        {

            // When the ender pearl resource check fails, the player is warned and the method
            // returns false.
            if (AEPlugin.Instance.CheckInventory(player, Material.ENDER_PEARL)) {
                return ProcessChestClick(event);
            } else {
                player.sendMessage(ChatColor.RED + "You need more magic casting resources!");
            }
        }

        return false;
    }

    
    private boolean ProcessChestClick(PlayerInteractEvent event) {
    	
    	Block block = event.getClickedBlock();
    	Player player = event.getPlayer();
    	
    	// Other block types return false and leave everything untouched.
    	if (block.getType().equals(Material.CHEST)) {
    		Chest chest = (Chest)block.getLocation().getBlock().getState();
    		// inv holds the chest's contents as read before the swap; it later becomes the wand's
    		// stored items, so the wand and the chest exchange what each held.
    		ItemStack[] inv = chest.getInventory().getContents();
    		
    		if(inv.length > 0) {
    			
    			// Wand contents live in the static map, keyed by player UUID, and in wands.yml.
    			if(tempStorage.containsKey(player.getUniqueId())) {
    				ItemStack[] replaceWith = tempStorage.get(player.getUniqueId());
    				
    				// A stored array longer than this chest must be compacted, e.g. 54 slots saved
    				// from a double chest clicked onto a 27-slot chest. With 10 occupied slots the
    				// count 10 fits, and dropping the nulls leaves a 10-element array. With 30
    				// occupied slots the player is refused.
    				if(replaceWith.length > inv.length) {
    					int invCount = CountInventoryItems(replaceWith);
    					
    					if(invCount > inv.length) {
    						player.sendMessage(ChatColor.RED + "This chest is not big enough!");
    						// Returning true here ends handling before any change or save, so the
    						// wand and chest stay as they were.
    						return true;
    					}
    					
    					ArrayList<ItemStack> newList = new ArrayList<> ();
    					
    					for(ItemStack i : replaceWith) {
    						if(i != null)
    							newList.add(i);
    					}
    					
    					replaceWith = new ItemStack[newList.size()];
    					newList.toArray(replaceWith);	
    				}
    				
    				chest.getInventory().setContents(replaceWith);
    			}else{
    				// With nothing stored, the chest is emptied and its former items move into the
    				// wand below.
    				chest.getInventory().clear();
    			}
    			
    			
    			
    			// An empty chest leaves the wand holding nothing, so the player's entry is removed
    			// instead of storing an all-null array.
    			if(IsEmptyInventory(inv)) {
    				tempStorage.remove(player.getUniqueId());
    				player.sendMessage(ChatColor.LIGHT_PURPLE + "Your wand has no more items.");
    			}else{
    				tempStorage.put(player.getUniqueId(), inv);
    				player.sendMessage(ChatColor.YELLOW + "Your wand is holding new items.");
    			}
    			// Saved after the map changes so wands.yml matches the map if the server stops.
    			SaveWands();
    			
    			player.spawnParticle(Particle.PORTAL, chest.getLocation(), 20, 0, -1, 0);
    			player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    
    /**
     * Counts occupied slots, not the sum of stack amounts; a slot with 64 items counts once.
     */
    private int CountInventoryItems(ItemStack[] inv) {
    	int count = 0;
    	
    	for(ItemStack i : inv) {
    		if(i != null) count++;
    	}
    	
    	return count;
    }
    
    /**
     * True when every slot is null, which includes a zero-length array.
     */
    private boolean IsEmptyInventory(ItemStack[] inv) {
    	
    	for(ItemStack i : inv) {
    		if(i != null) return false;
    	}
    	
    	return true;
    }

    private boolean ProcessBattleWand(PlayerInteractEvent event) {

    	if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
    		Player player = event.getPlayer();
    		ItemStack hand = player.getInventory().getItemInMainHand();
    		
    		if(hand.getType().equals(Material.STICK) && hand.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.BattleEnchantment))) {

                if (AEPlugin.Instance.CheckInventory(player, Material.REDSTONE_BLOCK)) {
	    			Location loc = player.getLocation();

	    			// Entities in a box reaching 5 blocks from the player on each axis; every
	    			// player, the caster included, is skipped below.
	    			Collection<Entity> entities = player.getWorld().getNearbyEntities(loc, 5, 5, 5);
    			
	    			for(Entity e : entities) {
	    				if(!(e instanceof Player)) {
	    					Vector playerVector = player.getLocation().toVector();
	        				Vector enemyVector = e.getLocation().toVector();
	    					
	        				// The direction from the player to the entity, scaled to length 2,
	        				// pushes each entity straight outward.
	        				Vector diffVector = enemyVector.subtract(playerVector).normalize().multiply(2);

	    					// An entity at the player's exact position gives a zero difference
	    					// whose normalisation is not finite, which setVelocity can reject;
	    					// catching it keeps the loop going for the other entities.
	    					try {
	    						e.setVelocity(diffVector);
	    						player.playSound(e.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
	    						player.spawnParticle(Particle.PORTAL, e.getLocation(), 50);
	    					}catch (IllegalArgumentException err) {
	    						err.printStackTrace();
	    					}
	    					
	    					// Damage of 5 is applied even when the push failed.
	    					if(e instanceof Damageable)
	    						((Damageable) e).damage(5);
	    				}
	    			}
	    			
	    			player.playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
	    			player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);

	    			return true;
                } else {
                    player.sendMessage(ChatColor.RED + "You need more magic casting resources!");
                }
	    		
    		}
    	}
    	
    	return false;
    }
    
    private boolean ProcessInvisibilityWand(PlayerInteractEvent event) {
    	if(event.getAction().equals(Action.LEFT_CLICK_AIR)) {
    		Player player = event.getPlayer();
    		ItemStack hand = player.getInventory().getItemInMainHand();
    		
    		if(hand.getType().equals(Material.STICK) && hand.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.Invisibility))) {

                if (AEPlugin.Instance.CheckInventory(player, Material.LAPIS_BLOCK)) {

	    			Location loc = player.getLocation();
	    			
	    			
	    			// 1200 ticks is one minute at 20 ticks per second, with amplifier 2.
	    			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1200, 2));
	    			
	    			
	    			player.playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
	    			player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);

	    			return true;
                } else {
                    player.sendMessage(ChatColor.RED + "You need more magic casting resources!");
                }
	    		
    		}
    	}
    	
    	return false;
    }

    private boolean ProcessIlluminationWand(PlayerInteractEvent event) {
    	if(event.getAction().equals(Action.LEFT_CLICK_AIR)) {
    		Player player = event.getPlayer();
    		ItemStack hand = player.getInventory().getItemInMainHand();
    		
    		if(hand.getType().equals(Material.STICK) && hand.getEnchantments().containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.Illumination))) {

                // Uses the same redstone block resource as the battle wand.
                if (AEPlugin.Instance.CheckInventory(player, Material.REDSTONE_BLOCK)) {
	    			Location loc = player.getLocation();
	    			
	    			
	    			// Night vision for 1200 ticks, one minute, with amplifier 2.
	    			player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 1200, 2));
	    			
	    			
	    			player.playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
	    			player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);

	    			return true;
                } else {
                    player.sendMessage(ChatColor.RED + "You need more magic casting resources!");
                }
	    		
    		}
    	}
    	
    	return false;
    }
    
    private boolean ProcessMagicBooks(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack hand = player.getInventory().getItemInMainHand();
        
        // Right-clicking any block with an enchanted book; the enchantments are tested in the
        // order below and only the first match applies.
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)
                && hand.getType().equals(Material.ENCHANTED_BOOK)){
        	
        	
        	Map<Enchantment,Integer> enchants = hand.getEnchantments();
        	
        	if(enchants.containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.FlyingEnchantment))) {
        		// The book is removed from the hand before the effect, so each book is used once.
        		player.getInventory().setItemInMainHand(null);
                player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_TWINKLE, 1, 1);

                Location loc = player.getLocation();
                // Particles appear 2 blocks above the player's feet.
                loc.setY(player.getLocation().getY() + 2);
                player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);
                
                // The console runs the addpermission command; 1440 is the 24 hours told to the
                // player, counted in minutes (24 × 60), just as 15 and 10 below match their own
                // messages.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "addpermission " + player.getName() + " talnolio.plugin.commands.fly 1440");
                player.sendMessage(ChatColor.YELLOW + "You now have 24hrs to fly!");
                return true;
        	}else if(enchants.containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.NoDamageEnchantment))) {
        		player.getInventory().setItemInMainHand(null);
                player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_TWINKLE, 1, 1);

                Location loc = player.getLocation();
                loc.setY(player.getLocation().getY() + 2);
                player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);
                
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "addpermission " + player.getName() + " talnolio.plugin.commands.nodamage 15");
                player.sendMessage(ChatColor.YELLOW + "You are now invulnerable for 15 minutes!");
                // Invulnerability is also set directly on the player, besides the granted
                // permission.
                player.setInvulnerable(true);
                return true;
        	}else if(enchants.containsKey(AEPlugin.GetEnchant(AEPlugin.ENCHANTMENTS.FixEnchantment))) {
        		player.getInventory().setItemInMainHand(null);
                player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_TWINKLE, 1, 1);

                Location loc = player.getLocation();
                loc.setY(player.getLocation().getY() + 2);
                player.spawnParticle(Particle.FIREWORKS_SPARK, loc, 50);
                
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "addpermission " + player.getName() + " talnolio.plugin.commands.repair 10");
                player.sendMessage(ChatColor.YELLOW + "You can now use /repair for 10 minutes!");
                return true;
        	}
        }
        
		// Other actions, other held items and books without any of the three enchantments fall
		// through.
		return false;
    }

    private boolean ProcessLaunchPad(PlayerInteractEvent event) {
        YamlConfiguration config  = Config.getConfig();
        Block block = event.getClickedBlock();
        Player player = event.getPlayer();
        
        // PHYSICAL is the action of stepping on a plate; launch pads also need Enable_Launchpads
        // true in the config.
        if (event.getAction().equals(Action.PHYSICAL)
                && config.getBoolean("Enable_Launchpads")
                && block.getType() == Material.STONE_PRESSURE_PLATE)
        {
            JumpPad jp = new JumpPad();
            jp.Configure(player, block);
            jp.Run();
            return true;
        }
        
        return false;
    }

}
