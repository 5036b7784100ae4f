/*
 * Per-player named homes, kept in one text file per player UUID in the data folder's Homes
 * directory. Each call first reloads that file into Homes with Load, then applies create, update,
 * delete, visit or list. Every change rewrites the whole file with Save. Each line is the alias, a
 * colon and Location.toString, which Load turns back into a Location through ParseFullLocation.
 * Aliases are lower-cased, so "Base" and "base" name the same home.
 */
package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Scanner;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MyHome implements ExtendedCommand {

	static enum COMMANDS {
		create,
		update,
		delete,
		visit,
		list
	}
	
	@Override
	public String CommandName() { return "myhome"; }
	
	@Override
	public String Permission() { return "talnolio.plugin.commands." + CommandName(); }
	
	/**
	 * Replaced by Load on every command, so it holds only the most recent sender's homes.
	 */
	public HashMap<String, Location> Homes;
	
	public MyHome() {
		// Made once at construction so Save can open files inside it; mkdir creates only this last
		// directory.
		File directory = new File(AEPlugin.Instance.getDataFolder() + "/Homes");
		if(!directory.exists())
			directory.mkdir();
	}
	
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		String cmd = "";
		String parm = "";
		// Only create checks this limit: with 5 homes stored, create is refused even for an
		// existing alias, while update adds or replaces without a count check.
		int max_homes = 5;
		
		if(sender instanceof Player) {
			Player player = (Player) sender;
			
			try {
				Homes = Load(player);
			} catch (IOException | ClassNotFoundException e1) {
				// Going on with the homes read so far would let the next save drop the others.
				e1.printStackTrace();
				return true;
			}
			
			if(player.hasPermission(Permission())) {
				if(args.length == 1) 
				{
					// myhome list
					if(args[0].toLowerCase().equals(COMMANDS.list.toString()))
					{
						// Each alias is followed by ", ", including the last one; a single
						// argument other than list falls through to return false.
						String homes = "";
						for(String key : Homes.keySet()) {
							homes += key + ", ";
						}
						player.sendMessage(ChatColor.DARK_PURPLE + "Your Homes: " + ChatColor.WHITE + homes);
						return true;
					}					
				}
				else
				if(args.length == 2) 
				{
					cmd = args[0].toLowerCase();
					parm = args[1].toLowerCase();
										
					if(cmd.equals(COMMANDS.create.toString())) // myhome <create> <alias>, create/update if exists
					{
						if(Homes.size() < max_homes) {
							Homes.put(parm, player.getLocation());
							player.sendMessage(ChatColor.DARK_PURPLE + "Adding " + parm + " to homes...");
							Save(Homes, player);
						}
						else
							player.sendMessage(ChatColor.DARK_PURPLE + "You cannot save any more homes!");							
						return true;
					}					
					else
					if(cmd.equals(COMMANDS.update.toString())) // myhome <update> <alias>, create/update if exists
					{
						Homes.remove(parm);
						Homes.put(parm, player.getLocation());
						player.sendMessage(ChatColor.DARK_PURPLE + "Updating " + parm + " location...");
						Save(Homes, player);
						return true;
					}
					else
					if(cmd.equals(COMMANDS.delete.toString())) // myhome <delete> <alias>, deletes home
					{
						// Deleting an alias that is not stored still reports the deletion and
						// rewrites the file unchanged.
						Homes.remove(parm);
						player.sendMessage(ChatColor.DARK_PURPLE + "Deleting " + parm + " from homes...");
						Save(Homes, player);
						return true;
					}
					else
					if(cmd.equals(COMMANDS.visit.toString())) // myhome <visit> <alias>, teleport to destination
					{
						// The alias was lower-cased above, so a visit matches regardless of how
						// the player typed it.
						if(Homes.containsKey(parm)) {
							Location loc = Homes.get(parm);
							player.teleport(loc);
						}
						else {
							player.sendMessage(ChatColor.DARK_PURPLE + "Home [" + parm + "] does not exist!");
						}
						return true;
					}
					
				}
			}
			else {
				AEPlugin.Instance.NoPermission(sender);
				return true;
			}
		}
		// Non-player senders and argument shapes that match no subcommand return false, so the
		// server shows the usage.
		return false;
	}
	
	
	private HashMap<String, Location> Load(Player player) throws IOException, ClassNotFoundException {
		String fname = AEPlugin.Instance.getDataFolder() + "/Homes/" + player.getUniqueId().toString() + ".txt"; 
		Scanner fileReader;
		File file = new File(fname);
		
		// Starts a fresh map each time, so no other sender's homes carry over; a missing file
		// gives an empty map.
		Homes = new HashMap<String, Location>();		
		
		if(file.exists()) {
			fileReader = new Scanner(file);
			String line;

			try {
				while(fileReader.hasNextLine())
				{
					line = fileReader.nextLine();				
					// The alias may hold colons and the location text holds none, so the last
					// colon splits the two.
					String [] parts = line.split(":(?=[^:]*$)");
					// Lines without a colon, such as the blank lines Save leaves between entries,
					// are skipped.
					if(parts.length > 1) {
						String key = parts[0];
						String value = parts[1];
						Location loc = AEPlugin.Instance.ParseFullLocation(value);					
						Homes.put(key, loc);
					}
				}
			} finally {
				fileReader.close();
			}
		}		
		return Homes;
	}
		
	private void Save(HashMap<String, Location> config, Player player) {		
		String fname = AEPlugin.Instance.getDataFolder() + "/Homes/" + player.getUniqueId().toString() + ".txt";
		BufferedWriter writer = null;
				
		try {			
			// Opening with false truncates the file, so the map written here replaces every stored
			// home; that is why Load has to have succeeded first.
			writer = new BufferedWriter(new FileWriter(fname, false));
			for(String key : config.keySet()) {
				// The "\n" plus newLine leave a blank line after each entry, which Load skips.
				writer.write(key + ":" + config.get(key) + "\n");
				writer.newLine();
				writer.flush();				
			}
			writer.close();
		} catch (IOException e) {			
			e.printStackTrace();
			player.sendMessage(ChatColor.RED + "Your homes could not be saved!");
		}
		
	}
}
