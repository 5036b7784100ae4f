// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Recipe;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /** Set by the stand-in server when it starts; a later server replaces an earlier one. */
    public static void setServer(Server s) { server = s; }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static OfflinePlayer[] getOfflinePlayers() { return server.getOfflinePlayers(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
}
