/*
 * Gives the sending player one special item named by a single argument; ItemFactory.CreateItem
 * builds the item and it is added to the player's inventory. The argument is lower-cased and
 * compared in turn with each SPECIALITEMS constant's toString, so "AGBow" becomes "agbow" before
 * matching. A name that matches none of them gets a red message instead.
 */
package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;
import talnolio.plugin.commands.SpecialItems.ItemFactory;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class GiveSpecial implements ExtendedCommand {

	@Override
	public String CommandName() { return "givespecial"; }
	
	@Override
	public String Permission() { return "talnolio.plugin.commands." + CommandName(); }

	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;		
				
			
			// Checked before the arguments are read, so a player without the permission only gets
			// the refusal message, and true.
			if(!player.hasPermission(Permission())) {
				AEPlugin.Instance.NoPermission(sender);
				return true;
			}
				
				
				
				if(args.length == 1) {
					String request = args[0].toLowerCase();
					PlayerInventory inventory = player.getInventory();
					
					
					if(request.equals(ItemFactory.SPECIALITEMS.agbow.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.agbow));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.teleportbow.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.teleportbow));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.lightbow.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.lightbow));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.flybook.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.flybook));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.nodamagebook.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.nodamagebook));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.fixbook.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.fixbook));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.undeadwand.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.undeadwand));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.lightwand.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.lightwand));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.invisiblewand.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.invisiblewand));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.battlewand.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.battlewand));
						return true;
					}
					else
					if(request.equals(ItemFactory.SPECIALITEMS.inventorywand.toString())) {
						inventory.addItem(ItemFactory.CreateItem(ItemFactory.SPECIALITEMS.inventorywand));
						return true;
					}
					else {
						player.sendMessage(ChatColor.RED + "[" + args[0] + "] is not a valid item!");
					}
				}				
		}
		
		// Reached by a non-player sender, by any argument count other than one, and after the
		// unknown-item message; each prints this text to standard output and returns false, which
		// makes the server show the command's usage.
		System.out.println("You need to be a player to use this command.");
		return false;
	}
}
