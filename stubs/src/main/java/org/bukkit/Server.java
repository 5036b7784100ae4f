// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server's state: one world, the players it has seen, the plug-ins' commands and the recipes. */
public class Server {
    /** Every player the server has seen, by name; an offline one stays until the name joins again. */
    public final Map<String, Player> players = new ConcurrentHashMap<>();
    /** The commands that the plug-ins' plugin.yml declare, by lowercase name. */
    public final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    public final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    /** Every line printed on the server's output, for the tests to read. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final World world = new World("world");
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    public ConsoleCommandSender getConsoleSender() { return console; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }

    /** Runs a plug-in command as the sender; an exception in it is printed and the sender told. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("Unhandled exception executing command '" + commandLine + "': " + e);
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** A recipe whose key is already registered is rejected. */
    public boolean addRecipe(Recipe recipe) {
        synchronized (recipes) {
            return recipes.putIfAbsent(((ShapedRecipe) recipe).getKey(), recipe) == null;
        }
    }

    public void print(String line) {
        System.out.println(line);
        log.add(line);
    }
}
