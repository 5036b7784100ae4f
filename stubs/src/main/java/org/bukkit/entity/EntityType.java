// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ARROW, LIGHTNING, COW, PIG, VILLAGER, PARROT, HORSE, ZOMBIE, SKELETON, STRAY, WITHER_SKELETON, DROWNED,
    HUSK, ZOMBIFIED_PIGLIN, ZOMBIE_VILLAGER, PHANTOM, SKELETON_HORSE, ZOMBIE_HORSE, ZOGLIN
}
