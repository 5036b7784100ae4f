// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
    private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<>();
    private static final Map<String, Enchantment> byName = new HashMap<>();
    private static boolean acceptingNew = true;
    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) { this.key = key; }

    public NamespacedKey getKey() { return key; }

    public abstract String getName();
    public abstract int getMaxLevel();
    public abstract int getStartLevel();
    public abstract EnchantmentTarget getItemTarget();
    public abstract boolean isTreasure();
    public abstract boolean isCursed();
    public abstract boolean conflictsWith(Enchantment other);
    public abstract boolean canEnchantItem(ItemStack item);

    /** Two enchantments with one key are the same, as an item read back from a world holds the registered one. */
    @Override
    public boolean equals(Object o) { return o instanceof Enchantment && key.equals(((Enchantment) o).key); }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return getName(); }

    public static Enchantment getByKey(NamespacedKey key) { return byKey.get(key); }

    public static Enchantment getByName(String name) { return byName.get(name); }

    public static void registerEnchantment(Enchantment enchantment) {
        if (byKey.containsKey(enchantment.key) || byName.containsKey(enchantment.getName()))
            throw new IllegalArgumentException("Enchantment " + enchantment.key + " is already registered");
        if (!acceptingNew)
            throw new IllegalStateException("No longer accepting new enchantments");
        byKey.put(enchantment.key, enchantment);
        byName.put(enchantment.getName(), enchantment);
    }

    /** The server closes registration before it enables plug-ins. */
    public static void stopAcceptingRegistrations() { acceptingNew = false; }
}
