// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.projectiles.ProjectileSource;

/** A player; it is online while it stands in its world. What it sees and hears is printed. */
public class Player extends LivingEntity implements CommandSender, OfflinePlayer, ProjectileSource {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PermissionAttachment> attachments = new CopyOnWriteArrayList<>();
    private volatile boolean op, allowFlight, flying, invulnerable;

    /** The UUID comes from the name, as on an offline-mode server, so it is the same after a restart. */
    public Player(String name, Location location) {
        super(EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return getWorld().getEntities().contains(this); }

    @Override
    public Player getPlayer() { return isOnline() ? this : null; }

    @Override
    public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + ChatColor.stripColor(message)); }

    /** The last attachment that sets the permission decides; with none, an operator has it. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean value = null;
        for (PermissionAttachment a : attachments) {
            Boolean set = a.getPermissions().get(permission.toLowerCase(Locale.ROOT));
            if (set != null) value = set;
        }
        return value != null ? value : op;
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean getAllowFlight() { return allowFlight; }

    /** Taking flight away also brings the player down. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) flying = false;
    }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = flying;
    }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public PlayerInventory getInventory() { return inventory; }

    /** The inventory is only read by the server, so there is no client view to refresh. */
    public void updateInventory() {}

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + " hears " + sound + ", volume " + volume + ", pitch " + pitch + "]");
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        Bukkit.getServer().print("[" + name + " sees " + count + " " + particle + "]");
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count);
    }
}
