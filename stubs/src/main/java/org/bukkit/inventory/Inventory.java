// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    protected final ItemStack[] slots;

    public Inventory(int size) { slots = new ItemStack[size]; }

    /** A new array holding the live stacks; null for an empty slot. */
    public synchronized ItemStack[] getContents() { return slots.clone(); }

    /** A stack whose amount fell to 0 leaves its slot empty, as do the slots past the array's end. */
    public synchronized void setContents(ItemStack[] items) {
        for (int i = 0; i < slots.length; i++) {
            ItemStack item = i < items.length ? items[i] : null;
            slots[i] = item == null || item.getAmount() <= 0 || item.getType() == Material.AIR ? null : item;
        }
    }

    public synchronized void clear() { Arrays.fill(slots, null); }

    /** Each stack goes into the first empty slot; those that find none come back, by argument index. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) leftOver.put(i, items[i]);
            else slots[free] = items[i];
        }
        return leftOver;
    }
}
