/*
 * Bukkit plugin entry point. onEnable sets the static Instance and loads the config. It then
 * builds and registers the custom enchantments, registers each command whose Enable_ flag is true
 * plus AddPermission, and registers the listeners and recipes. Finally it starts a repeating
 * PermChecker task; onDisable cancels that task and removes the enchantments again. Commands and
 * listeners reach shared state through the static fields Instance, Enchants and Permissions, so
 * these are only usable after onEnable has run. The instance also offers helpers the commands
 * call, such as parsing stored locations, looking up players and taking one item from an
 * inventory.
 */
package talnolio.plugin;

import talnolio.plugin.commands.AddPermission;
import talnolio.plugin.commands.ExtendedCommand;
import talnolio.plugin.commands.Fly;
import talnolio.plugin.commands.GiveSpecial;
import talnolio.plugin.commands.MyHome;
import talnolio.plugin.commands.NoDamage;
import talnolio.plugin.commands.PMail;
import talnolio.plugin.commands.Repair;
import talnolio.plugin.commands.Rtp;
import talnolio.plugin.enchants.AntiGravityEnchantment;
import talnolio.plugin.enchants.BattleEnchantment;
import talnolio.plugin.enchants.FixEnchantment;
import talnolio.plugin.enchants.FlyingEnchantment;
import talnolio.plugin.enchants.IlluminateEnchantment;
import talnolio.plugin.enchants.InventoryEnchantment;
import talnolio.plugin.enchants.InvisibilityEnchantment;
import talnolio.plugin.enchants.LightningEnchantment;
import talnolio.plugin.enchants.NoDamageEnchantment;
import talnolio.plugin.enchants.TeleportEnchantment;
import talnolio.plugin.enchants.UndeadEnchantment;
import talnolio.plugin.events.OnCreatePortalEvent;
import talnolio.plugin.events.OnDamageEvent;
import talnolio.plugin.events.OnEntityDamageByEntityEvent;
import talnolio.plugin.events.OnPlayerDeath;
import talnolio.plugin.events.OnPlayerInteractEvent;
import talnolio.plugin.events.OnPlayerJoin;
import talnolio.plugin.events.OnPlayerMove;
import talnolio.plugin.events.OnProjectileHit;
import talnolio.plugin.files.Config;
import talnolio.plugin.files.PermChecker;
import talnolio.plugin.files.UpdateNotify;
import talnolio.plugin.recipes.Recipes;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class AEPlugin extends JavaPlugin {

	/**
	 * Set at the start of onEnable and read elsewhere to reach the plugin (MyHome's constructor
	 * reads its data folder through it), so it is null before enabling.
	 */
	public static AEPlugin Instance;
	
	/**
	 * Keys for Enchants; onEnable puts exactly one enchantment instance under each constant.
	 */
	public static enum ENCHANTMENTS {
		   AntiGravityBow,
		   FlyingEnchantment,
		   NoDamageEnchantment,
		   FixEnchantment,
		   LightningBow,
		   Teleport,
		   UndeadWand,
		   Illumination,
		   Invisibility,
		   BattleEnchantment,
		   InventoryEnchantment
	}
	
	/**
	 * Filled once in onEnable and read by both registration and unregistration, so the same
	 * objects that were registered are the ones later removed.
	 */
	public static HashMap<ENCHANTMENTS, Enchantment> Enchants = new HashMap<ENCHANTMENTS, Enchantment>();
	
	/**
	 * Live permission attachment per player UUID, filled by AddPermissionAttachment; AddPermission
	 * sets a newly granted node directly on a player's entry when one exists.
	 */
	public static HashMap<UUID, PermissionAttachment> Permissions;
	public static PermChecker PermissionChecker;
	/**
	 * Returns null for a constant that has no entry, which is the case before onEnable fills the
	 * map.
	 */
	public static Enchantment GetEnchant(ENCHANTMENTS e) { return Enchants.get(e);}

	@Override
	public void onLoad() {
		super.onLoad();
	}
	
	@Override
    public void onEnable() {
        // Assigned first because later steps, including constructors such as MyHome's, read
        // Instance.
        Instance = this;        
        
        Permissions = new HashMap<UUID, PermissionAttachment>();
        
        Instance.Console("Plugin Enabled! *********************************************");
        
        // The config has to be set up before the Enable_ flags below are read from it.
        Config.Setup(this);          
        new UpdateNotify();
        
        Enchants.put(ENCHANTMENTS.AntiGravityBow, new AntiGravityEnchantment());
        Enchants.put(ENCHANTMENTS.FlyingEnchantment, new FlyingEnchantment());
        Enchants.put(ENCHANTMENTS.NoDamageEnchantment, new NoDamageEnchantment());
        Enchants.put(ENCHANTMENTS.FixEnchantment, new FixEnchantment());
        Enchants.put(ENCHANTMENTS.LightningBow, new LightningEnchantment());
        Enchants.put(ENCHANTMENTS.Teleport, new TeleportEnchantment());
        Enchants.put(ENCHANTMENTS.UndeadWand, new UndeadEnchantment());
        Enchants.put(ENCHANTMENTS.Illumination, new IlluminateEnchantment());
        Enchants.put(ENCHANTMENTS.Invisibility, new InvisibilityEnchantment());
        Enchants.put(ENCHANTMENTS.BattleEnchantment, new BattleEnchantment());
        Enchants.put(ENCHANTMENTS.InventoryEnchantment, new InventoryEnchantment());

        // Register All custom enchantments
        for(Enchantment e : Enchants.values()) 
        	RegisterCustomEnchantment(e);         
        
        
        
        // A command is registered only when its flag is true; a disabled command gets no executor
        // and is only logged.
        boolean Enabled = Config.getConfig().getBoolean("Enable_NoDamage");
        if(Enabled) 
        	RegisterCommand(new NoDamage());
        else
        	Console("NoDamage DISABLED!");

        Enabled = Config.getConfig().getBoolean("Enable_GiveSpecial");
        if(Enabled) 
        	RegisterCommand(new GiveSpecial());
        else
        	Console("GiveSpecial DISABLED!");
        
        
        Enabled = Config.getConfig().getBoolean("Enable_MyHome");
        if(Enabled) 
        	RegisterCommand(new MyHome());
        else
        	Console("MyHome DISABLED!");        
        
        Enabled = Config.getConfig().getBoolean("Enable_Repair");
        if(Enabled) 
        	RegisterCommand(new Repair());
        else
        	Console("Repair DISABLED!");
        
        Enabled = Config.getConfig().getBoolean("Enable_Fly");
        if(Enabled) 
        	RegisterCommand(new Fly());
        else
        	Console("Fly DISABLED!");
        
        Enabled = Config.getConfig().getBoolean("Enable_Player_Mail");
        if(Enabled) 
        	RegisterCommand(new PMail());
        else
        	Console("Player Mail DISABLED!");
        
        Enabled = Config.getConfig().getBoolean("Enable_Rtp");
        if(Enabled) 
        	RegisterCommand(new Rtp());
        else
        	Console("Rtp DISABLED!");
        
        
        // Always Enabled
        RegisterCommand(new AddPermission());
        
        
        
        
        
        // Register Events for this plugin
        RegisterEvent(new OnPlayerJoin());      
        RegisterEvent(new OnPlayerDeath());
        RegisterEvent(new OnPlayerMove());       
        RegisterEvent(new OnPlayerInteractEvent());
        RegisterEvent(new OnDamageEvent());
        RegisterEvent(new OnEntityDamageByEntityEvent());
        RegisterEvent(new OnCreatePortalEvent());
        RegisterEvent(new OnProjectileHit());
        
        
        
        // Register the plugin crafting recipes
        Recipes.RegisterRecipes(this);
        
        
        
        // Start permission checker loop
        PermissionChecker = new PermChecker(this);        
        // First run immediately (delay 0), then every 20 * 60 = 1200 ticks, about one minute at 20
        // ticks per second; the task is kept so onDisable can cancel it.
        permTask = this.getServer().getScheduler().runTaskTimer(this, PermissionChecker, 0L, 20 * 60);
        
                
        Instance.Console("*************************************************************");
    }

    /**
     * Assigned only in onEnable; onDisable cancels it, which expects onEnable to have reached the
     * scheduling step.
     */
    private BukkitTask permTask = null;
    
	@Override
    public void onDisable() {
		// Stop the permission checker loop
		permTask.cancel();
    	    	
    	// Takes each enchantment back out of Enchantment's static maps, so the same keys are free
    	// when the plugin enables again.
    	for(Enchantment e : Enchants.values()) 
    		UnregisterCustomEnchantment(e);	           	
    }
    
	/**
	 * ANSI escape codes for console colour; Console wraps its text in cyan and then ANSI_RESET so
	 * the colour does not spill into later console output.
	 */
	public static final String ANSI_RESET = "\u001B[0m";
	public static final String ANSI_BLACK = "\u001B[30m";
	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_GREEN = "\u001B[32m";
	public static final String ANSI_YELLOW = "\u001B[33m";
	public static final String ANSI_BLUE = "\u001B[34m";
	public static final String ANSI_PURPLE = "\u001B[35m";
	public static final String ANSI_CYAN = "\u001B[36m";
	public static final String ANSI_WHITE = "\u001B[37m";
    
    public void Console(String text) {
    	Bukkit.getServer().getConsoleSender().sendMessage(ANSI_CYAN + "[AEPlugin] " + text + ANSI_RESET);
    }

    private void RegisterCommand(ExtendedCommand commandClass) {   
    	// getCommand looks the command up by its lower-cased CommandName, and the command object
    	// itself becomes the executor.
    	this.getCommand(commandClass.CommandName().toLowerCase()).setExecutor(commandClass);
    }
    
    private void RegisterEvent(Listener listenerClass) {    	
    	this.getServer().getPluginManager().registerEvents(listenerClass, this);    	
    }
    
    /**
     * Queues the task to run on the main server thread after delay ticks.
     */
    public void RunTask(Runnable task, long delay) {
    	this.getServer().getScheduler().scheduleSyncDelayedTask(this, task, delay);
    }
    
	/**
	 * Reflectively sets Enchantment's static acceptingNew flag to true before calling
	 * registerEnchantment, which Bukkit only allows while that flag is set. An
	 * IllegalArgumentException from registration, such as a key already in use, marks the attempt
	 * as failed and prints the enchantment's name. Any other exception only prints a stack trace.
	 */
	public void RegisterCustomEnchantment(Enchantment enchant) {    	  
        boolean failed = false;
        try {
          try {
            Field f = Enchantment.class.getDeclaredField("acceptingNew");
            f.setAccessible(true);
            f.set(null, true);
          } catch (Exception e) {
            e.printStackTrace();
          }  
          try {
        	  Enchantment.registerEnchantment(enchant);              	 
          } catch (IllegalArgumentException e) {         	          	  
            failed = true;
          }       
        } catch (Exception e){  
          e.printStackTrace();
        }
    	if(failed)
    		System.out.print("Failed to register custom enchantment:" + enchant.getName());
    }
    
    @SuppressWarnings("unchecked")
	public void UnregisterCustomEnchantment(Enchantment enchant) {    	  
    	try {	    		    	
	    	// Removes the enchantment from Enchantment's static byKey and byName maps through
	    	// reflection; every exception, including a missing field, is swallowed, so this never
	    	// throws.
	    	Field keyField = Enchantment.class.getDeclaredField("byKey");
	        keyField.setAccessible(true);
	        HashMap<NamespacedKey, Enchantment> byKey = (HashMap<NamespacedKey, Enchantment>) keyField.get(null);
	        
	        if(byKey.containsKey(enchant.getKey())) {
	            byKey.remove(enchant.getKey());
	        }	        
	        
	        Field nameField = Enchantment.class.getDeclaredField("byName");
	        nameField.setAccessible(true);
	        HashMap<String, Enchantment> byName = (HashMap<String, Enchantment>) nameField.get(null);
	        
	        if(byName.containsKey(enchant.getName())){
	            byName.remove(enchant.getName());
	        }	    	  
    	}
        catch(Exception e) {      }
    }
    
    /**
     * Reverses Location.toString as MyHome writes it. For
     * "Location{world=...{name=home},x=1.5,y=64.0,z=-3.0,pitch=10.0,yaw=90.0}", substring(9) drops
     * "Location{" and the next step drops the final "}". Splitting on commas gives six parts: the
     * world name "home" is taken from after "name=" up to the part's last character. The prefixes
     * "x=", "y=", "z=" (2 chars), "pitch=" (6) and "yaw=" (4) are cut before parsing.
     */
    public Location ParseFullLocation(String location) {
    	String parm = location.substring(9);
    	parm = parm.substring(0, parm.length() - 1);
    	String[] parms = parm.split(","); 
    	
    	int name = parms[0].indexOf("name=");
    	String world = parms[0].substring(name + 5, parms[0].length() - 1);
    	
    	Instance.Console("World Loaded=" + world);
    	    	
		double x = Double.parseDouble(parms[1].substring(2));
		double y = Double.parseDouble(parms[2].substring(2));
		double z = Double.parseDouble(parms[3].substring(2));
		float pitch = Float.parseFloat(parms[4].substring(6));
		float yaw = Float.parseFloat(parms[5].substring(4));
    	
    	// Location's constructor takes yaw before pitch, the reverse of the text order;
    	// Bukkit.getWorld gives null when no loaded world has that name.
    	return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);    	
    }
    
    public void AddPermissionAttachment(Player player) {  
        // The attachment is owned by this plugin and stored by UUID; calling again for the same
        // player replaces the map entry.
        PermissionAttachment pa = player.addAttachment(Instance);
        Permissions.put(player.getUniqueId(), pa);
    }
    
    public OfflinePlayer VerifyPlayerName(String name) {
    	// Scans every player the server knows with a case-sensitive exact name match; the first
    	// match is returned and null means none.
    	List<OfflinePlayer> players = Arrays.asList(Bukkit.getOfflinePlayers());
    	for(OfflinePlayer op : players) {
    		if(name.equals(op.getName())) {
    			return op;
    		}
    	}    	
    	return null;
    }
    
    public void NoPermission(CommandSender player) {    	
		player.sendMessage(ChatColor.RED + "You do not have permission to run this command.");
    }
    
    // Things to tweak for custom entities
    private void RegisterCustomEntities() { 
    	String customName = "custom";
    } 
	
	/**
	 * Takes one item from the first stack of mat. Returns whether any such stack was found. The
	 * change is written back with setContents and then sent to the client.
	 */
	public boolean CheckInventory(Player player, Material mat) {
		Inventory inv = player.getInventory();
		ItemStack[] items = inv.getContents();
		boolean hasResources = false;
		// Stops at the first non-null stack of mat in contents order, so a stack of 3 becomes 2
		// and later stacks stay untouched.
		for(ItemStack item : items) {
			if(item != null)
				if(item.getType().equals(mat)) {					
					int amount = item.getAmount() - 1;
					item.setAmount(amount);
					hasResources = true;
					break;
				}				
		}
		// The array is written back and the client refreshed even when no stack matched.
		inv.setContents(items);
		player.updateInventory();
		return hasResources;		
	}
	
	/**
	 * Blocks the calling thread; an interrupt ends the wait early and only prints a stack trace.
	 */
	public void Sleep(int millisecs) {
		try {
			Thread.sleep(millisecs);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
}
