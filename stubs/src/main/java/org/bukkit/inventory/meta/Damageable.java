// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.inventory.meta;

public interface Damageable {
    int getDamage();
    void setDamage(int damage);
}
