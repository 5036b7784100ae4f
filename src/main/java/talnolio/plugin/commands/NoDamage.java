package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets or toggles invulnerability for the sending player.
 */
public class NoDamage implements ExtendedCommand
{
    public String CommandName(){return "nodamage";}
    public String Permission() {return "talnolio.plugin.commands.nodamage";}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Verify the sender is a player
        if(sender instanceof Player)
        {
            Player player = (Player)sender;

            // Check the permission:
            if(player.hasPermission(Permission()))
            {   
                // Maybe the player specified their mode..?
                if(args.length > 0)
                {
                    // Let the player set the mode (On/Off)
                    String enabled = args[0].toLowerCase();
                    // Any word other than on/off returns false so the server prints the usage
                    // text.
                    if(!enabled.equals("on") && !enabled.equals("off"))
                    {
                        // improper usage??
                        return false;
                    }

                    boolean setMode = enabled.equals("on");
                    player.setInvulnerable(setMode);
                }
                else
                {
                    // Toggle invulnerability mode:
                    player.setInvulnerable(!player.isInvulnerable());
                }

                // let the player know what mode the set...
                String msg = String.format("NoDamage mode is %s", player.isInvulnerable() ? "Enabled" : "Disabled");
                player.sendMessage(msg);
            }
            else
                AEPlugin.Instance.NoPermission(sender);

            // Got this far, the command was processed (regardless if it executed properly)
            return true;
        }
        else
        {
            // Console senders get this line plus false, which also shows the usage text.
            AEPlugin.Instance.Console("You need to be a player to use this command.");
            return false;
        }
    }
}
