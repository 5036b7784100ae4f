/*
 * Clears durability damage from a player's items. With no arguments it repairs the main-hand item,
 * and with "all" it repairs every non-null stack in the inventory contents and the armor slots.
 * Each item's meta has its damage set to zero and is then set back on the stack, after which the
 * client inventory is refreshed. Any other argument repairs nothing but still returns true.
 */
package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class Repair implements ExtendedCommand
{
    @Override
    public String CommandName() { return "repair"; }

    @Override
    public String Permission() { return "talnolio.plugin.commands.repair"; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if(sender instanceof Player) {

            Player player = (Player)sender;

            if (player.hasPermission(Permission())) {
                PlayerInventory inventory = player.getInventory();
                ItemStack hand = player.getInventory().getItemInMainHand();

                if (args.length == 0) {
                    hand.setItemMeta(FixItem(hand));
                } else if (args[0].toLowerCase().equals("all")) {
                    for (ItemStack item : inventory.getContents()) {
                        if (item != null) {
                            item.setItemMeta(FixItem(item));
                        }
                    }

                    // Armor is walked separately. An item reached by both loops just has its
                    // damage set to zero again.
                    for (ItemStack item : player.getInventory().getArmorContents()) {
                        if(item != null) {
                            item.setItemMeta(FixItem(item));
                        }
                    }
                }
                // Sends the changed stacks to the client so the repaired durability is shown.
                player.updateInventory();
            } else {
                AEPlugin.Instance.NoPermission(sender);
                return true;
            }
        }
        else {
            // Senders that are not players, such as the console, get false.
            return false;
        }

        return true;
    }

    /**
     * getItemMeta returns a copy, so callers must pass the result to setItemMeta. A null meta,
     * such as for an empty hand, is returned unchanged.
     */
    private ItemMeta FixItem(ItemStack item) {

        ItemMeta meta = item.getItemMeta();
        Damageable rep = (Damageable)meta;
        if (rep != null) {
            rep.setDamage(0);
        }
        return meta;
    }

}
