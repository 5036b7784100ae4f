// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.command;

/** A command declared in a plugin.yml. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) { super(name, usage); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** With no executor, or when it returns false, the sender gets the usage with <command> replaced by the label. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor != null && executor.onCommand(sender, this, label, args);
        if (!handled && !getUsage().isEmpty())
            for (String line : getUsage().replace("<command>", label).split("\n"))
                sender.sendMessage(line);
        return handled;
    }
}
