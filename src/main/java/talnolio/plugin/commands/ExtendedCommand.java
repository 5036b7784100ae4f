/*
 * Command executor that also supplies its registration name and permission node.
 */
package talnolio.plugin.commands;

import org.bukkit.command.CommandExecutor;

public interface ExtendedCommand extends CommandExecutor {
	   String CommandName();
	   String Permission();
	
}
