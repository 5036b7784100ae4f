// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.entity;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity implements Damageable {
    private volatile double health = 20;
    private final List<PotionEffect> effects = new CopyOnWriteArrayList<>();

    public LivingEntity(EntityType type, Location location) { super(type, location); }

    protected LivingEntity(EntityType type, Location location, UUID uuid) { super(type, location, uuid); }

    /**
     * Only lowers health, stopping at 0, whereas Bukkit's damage also applies armor, fires events
     * and kills.
     */
    @Override
    public void damage(double amount) { health = Math.max(0, health - amount); }

    @Override
    public double getHealth() { return health; }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.add(effect);
        Bukkit.getServer().print("[" + getName() + " gets " + effect + "]");
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() { return effects; }
}
