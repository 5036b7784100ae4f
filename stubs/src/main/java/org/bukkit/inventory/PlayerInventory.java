// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots, the first 9 the hotbar, and 4 armour slots. */
public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];
    private volatile int heldSlot;

    public PlayerInventory() { super(36); }

    public ItemStack[] getArmorContents() { return armor.clone(); }

    /** The live stack in the held slot, or an empty AIR stack. */
    public synchronized ItemStack getItemInMainHand() {
        ItemStack held = slots[heldSlot];
        return held != null ? held : new ItemStack(Material.AIR, 0);
    }

    public synchronized void setItemInMainHand(ItemStack item) { slots[heldSlot] = item; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot " + slot + " is not in the hotbar");
        heldSlot = slot;
    }
}
