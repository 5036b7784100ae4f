// Stand-in Minecraft server (stubs/, see README): the host that loads AEPlugin here; not a real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads plug-ins, ticks 20 times a second and runs console lines, one action each, on its own
 * thread. The tests load the plug-in from their class path and run lines the same way.
 */
public class StandInServer {
    public final Server server = new Server();
    private final World world = server.getWorld("world");
    private final PluginManager events = server.getPluginManager();
    private final File root;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /**
     * The server runs in root: each plug-in's data folder is root/plugins/<name>. The players named
     * in root/known-players.txt are known, offline, from the start, as a server remembers them.
     */
    public StandInServer(File root) {
        this.root = root;
        Bukkit.setServer(server);
        try {
            for (String name : Files.readAllLines(new File(root, "known-players.txt").toPath()))
                server.players.put(name, new Player(name, world.getSpawnLocation()));
        } catch (IOException e) {
            // No player has joined in this folder yet.
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars load in the order listFiles gives, with no sorting by depend or softdepend as
        // Bukkit does.
        for (File jar : jars == null ? new File[0] : jars)
            host.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
        host.enable();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis() + 50;
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line != null && line.trim().equals("stop")) break;
            if (line != null) host.run(line);
            if (System.currentTimeMillis() >= nextTick) {
                host.tick();
                nextTick = System.currentTimeMillis() + 50;
            }
        }
        host.disable();
        System.exit(0);
    }

    /** Reads the plugin.yml that the loader holds, declares its commands, makes the main class and calls onLoad. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null)
            for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
                Object usage = c.getValue() == null ? null : c.getValue().get("usage");
                // Only each command's usage is read; the aliases, permission and description that
                // Bukkit reads from plugin.yml are ignored.
                server.commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getKey(), usage == null ? "" : usage.toString()));
            }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(root, "plugins/" + name));
        server.print("Loading " + name + " v" + description.get("version"));
        plugin.onLoad();
        plugins.add(plugin);
    }

    /** Closes enchantment registration, then enables each plug-in; one that fails is reported. */
    public void enable() {
        Enchantment.stopAcceptingRegistrations();
        forEachPlugin("Enabling", JavaPlugin::onEnable);
    }

    public void disable() { forEachPlugin("Disabling", JavaPlugin::onDisable); }

    private void forEachPlugin(String doing, Consumer<JavaPlugin> step) {
        for (JavaPlugin plugin : plugins) {
            server.print(doing + " " + plugin.getName());
            try {
                step.accept(plugin);
            } catch (RuntimeException | LinkageError e) {
                server.print("Error occurred while " + doing.toLowerCase() + " " + plugin.getName() + ": " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * A tick here only runs scheduled tasks; nothing else in the world updates, unlike a real
     * server tick.
     */
    public void tick() { server.getScheduler().tick(); }

    /** Runs one console line; a line that can't be read is reported and the server goes on. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        server.print("> " + line.trim());
        try {
            switch (w[0]) {
                case "join": join(w[1]); break;
                // Quitting fires no event here, where a real server fires PlayerQuitEvent; the
                // player also stays in the players map.
                case "quit": player(w[1]).remove(); server.print(w[1] + " left the game"); break;
                case "op": player(w[1]).setOp(true); server.print("Made " + w[1] + " a server operator"); break;
                case "setblock": block(w, 1).setType(Material.valueOf(w[4])); break;
                case "chest": chest(w); break;
                case "spawn":
                    Entity spawned = world.spawnEntity(location(w, 2), EntityType.valueOf(w[1]));
                    server.print("Spawned " + spawned.getType() + " with id " + spawned.getEntityId());
                    break;
                case "wait": waitSeconds(Double.parseDouble(w[1])); break;
                case "show": show(player(w[1])); break;
                case "entities": for (Entity e : world.getEntities()) server.print(describe(e)); break;
                case "recipes": recipes(); break;
                default:
                    if (w.length > 1 && server.players.containsKey(w[0])) act(player(w[0]), w);
                    else server.dispatchCommand(server.getConsoleSender(), line);
            }
        } catch (RuntimeException | InterruptedException | IOException e) {
            server.print("Could not run '" + line.trim() + "': " + e);
        }
    }

    /** What a player does: each fires the event a server fires for it. */
    private void act(Player p, String[] w) {
        switch (w[1]) {
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                if (w.length > 4) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDamage(Integer.parseInt(w[4]));
                    item.setItemMeta(meta);
                }
                p.getInventory().addItem(item);
                break;
            case "hold": p.getInventory().setHeldItemSlot(Integer.parseInt(w[2])); break;
            case "move":
                Location from = p.getLocation();
                p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                        w.length > 6 ? Float.parseFloat(w[5]) : from.getYaw(), w.length > 6 ? Float.parseFloat(w[6]) : from.getPitch()));
                // The event comes after the move and holds no from or to; on a real server it
                // carries both and, if cancelled, sends the player back.
                events.callEvent(new PlayerMoveEvent(p));
                break;
            case "click": events.callEvent(new PlayerInteractEvent(p, Action.valueOf(w[2]), w.length > 5 ? block(w, 3) : null)); break;
            // Hits deal a fixed 1 damage and arrows a fixed 2, whatever the player holds; a real
            // server works the damage out from the weapon.
            case "hit": strike(new EntityDamageByEntityEvent(p, entity(w[2]), DamageCause.ENTITY_ATTACK, 1)); break;
            case "shoot":
                Arrow arrow;
                // The arrow lands at once at the given point or the target, with no flight; a real
                // server spawns it, lets it fly and fires ProjectileLaunchEvent first.
                if (w.length > 4) {
                    arrow = new Arrow(location(w, 2), p);
                } else {
                    Entity target = entity(w[2]);
                    arrow = new Arrow(target.getLocation(), p);
                    strike(new EntityDamageByEntityEvent(arrow, target, DamageCause.PROJECTILE, 2));
                }
                events.callEvent(new ProjectileHitEvent(arrow));
                break;
            case "fall":
                // The fall event carries a fixed 4 damage and, even when not cancelled, takes no
                // health here, while a real server deals it.
                EntityDamageEvent fall = new EntityDamageEvent(p, DamageCause.FALL, 4);
                events.callEvent(fall);
                server.print(p.getName() + (fall.isCancelled() ? " falls, and the fall damage is cancelled" : " takes fall damage"));
                break;
            case "die":
                server.print(p.getName() + " died");
                events.callEvent(new PlayerDeathEvent(p));
                break;
            default:
                if (!w[1].startsWith("/")) throw new IllegalArgumentException("unknown action " + w[1]);
                String command = String.join(" ", Arrays.copyOfRange(w, 1, w.length)).substring(1);
                server.print(p.getName() + " issued server command: /" + command);
                server.dispatchCommand(p, command);
        }
    }

    /** A new Player object at spawn with an empty inventory; an operator stays one. */
    private void join(String name) throws IOException {
        Player old = server.players.get(name);
        if (old == null)
            Files.write(new File(root, "known-players.txt").toPath(), (name + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        Player player = new Player(name, world.getSpawnLocation());
        player.setOp(old != null && old.isOp());
        server.players.put(name, player);
        world.getEntities().add(player);
        server.print(name + " joined the game");
        events.callEvent(new PlayerJoinEvent(player));
    }

    /** Fires the damage event and, unless it was cancelled, deals its damage. */
    private void strike(EntityDamageByEntityEvent event) {
        events.callEvent(event);
        if (!event.isCancelled() && event.getEntity() instanceof Damageable)
            ((Damageable) event.getEntity()).damage(event.getDamage());
    }

    private void chest(String[] w) {
        Block block = block(w, 1);
        if (block.getType() != Material.CHEST) block.setType(Material.CHEST);
        Inventory inventory = ((Chest) block.getState()).getInventory();
        if (w.length > 4) inventory.addItem(new ItemStack(Material.valueOf(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 1));
        server.print("Chest at " + w[1] + " " + w[2] + " " + w[3] + ": " + slots(inventory.getContents()));
    }

    private void waitSeconds(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            tick();
            Thread.sleep(50);
        }
    }

    private void show(Player p) {
        Location l = p.getLocation();
        server.print(p.getName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + ", yaw " + l.getYaw() + ", pitch " + l.getPitch()
                + ", op " + p.isOp() + ", allow-flight " + p.getAllowFlight() + ", flying " + p.isFlying()
                + ", invulnerable " + p.isInvulnerable() + ", velocity " + p.getVelocity() + ", effects " + p.getActivePotionEffects()
                + "\n" + p.getName() + "'s inventory: " + slots(p.getInventory().getContents()));
    }

    private void recipes() {
        for (Recipe r : server.recipes.values()) {
            ShapedRecipe recipe = (ShapedRecipe) r;
            StringBuilder ingredients = new StringBuilder();
            for (Map.Entry<Character, ItemStack> i : recipe.getIngredientMap().entrySet())
                ingredients.append(" ").append(i.getKey()).append("=").append(i.getValue().getType());
            server.print("Recipe " + recipe.getKey() + " shape " + Arrays.toString(recipe.getShape()) + ", ingredients" + ingredients
                    + ", result " + describe(recipe.getResult()));
        }
    }

    private static String describe(Entity e) {
        Location l = e.getLocation();
        return "Entity " + e.getEntityId() + " " + e.getType() + " at " + l.getX() + " " + l.getY() + " " + l.getZ()
                + ", gravity " + e.hasGravity() + ", velocity " + e.getVelocity()
                + (e instanceof Damageable ? ", health " + ((Damageable) e).getHealth() : "");
    }

    private static String slots(ItemStack[] items) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++)
            if (items[i] != null) text.append("\n  slot ").append(i).append(": ").append(describe(items[i]));
        return text.length() == 0 ? "empty" : text.toString();
    }

    private static String describe(ItemStack item) {
        String text = item.getType() + " x" + item.getAmount();
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return text;
        if (meta.getDisplayName() != null) text += " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"";
        if (meta.hasLore()) text += ", lore " + ChatColor.stripColor(meta.getLore().toString());
        if (!meta.getEnchants().isEmpty()) text += ", enchantments " + meta.getEnchants();
        return text + ", damage " + meta.getDamage();
    }

    private Player player(String name) {
        Player p = server.players.get(name);
        if (p == null) throw new IllegalArgumentException("no player named " + name);
        return p;
    }

    private Entity entity(String id) {
        for (Entity e : world.getEntities())
            if (e.getEntityId() == Integer.parseInt(id)) return e;
        throw new IllegalArgumentException("no entity with id " + id);
    }

    private Location location(String[] w, int from) {
        return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    private Block block(String[] w, int from) {
        return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }
}
