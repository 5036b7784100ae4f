// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private volatile int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /** A copy of the meta; an empty (AIR) stack has none. */
    public synchronized ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public synchronized boolean hasItemMeta() { return meta != null; }

    /** Stores a copy, so later changes to the given meta need another setItemMeta. */
    public synchronized boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** No check of the item's type or the level. */
    public synchronized void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (meta == null) meta = new ItemMeta();
        meta.addEnchant(enchantment, level, true);
    }

    public synchronized Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Collections.<Enchantment, Integer>emptyMap() : meta.getEnchants();
    }

    /** The stack as a map for a YAML file: its type, amount and meta, enchantments by name. */
    public synchronized Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta == null) return map;
        if (meta.getDisplayName() != null) map.put("display-name", meta.getDisplayName());
        if (meta.hasLore()) map.put("lore", meta.getLore());
        Map<String, Integer> enchants = new LinkedHashMap<>();
        for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) enchants.put(e.getKey().getName(), e.getValue());
        map.put("enchants", enchants);
        map.put("damage", meta.getDamage());
        return map;
    }

    /** Reads back what serialize wrote; each enchantment is the registered one of that name. */
    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (!map.containsKey("enchants")) return item;
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName((String) map.get("display-name"));
        meta.setLore((List<String>) map.get("lore"));
        for (Map.Entry<String, Integer> e : ((Map<String, Integer>) map.get("enchants")).entrySet())
            meta.addEnchant(Enchantment.getByName(e.getKey()), e.getValue(), true);
        meta.setDamage((Integer) map.get("damage"));
        item.setItemMeta(meta);
        return item;
    }
}
