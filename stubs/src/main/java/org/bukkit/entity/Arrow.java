// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Projectile {
    public Arrow(Location location, ProjectileSource shooter) { super(EntityType.ARROW, location, shooter); }
}
