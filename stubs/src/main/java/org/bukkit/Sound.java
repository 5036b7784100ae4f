// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit;

public enum Sound {
    ENTITY_DRAGON_FIREBALL_EXPLODE, ENTITY_ENDERMAN_TELEPORT, ENTITY_FIREWORK_ROCKET_TWINKLE, ENTITY_GENERIC_EXPLODE,
    ENTITY_LIGHTNING_BOLT_THUNDER, ENTITY_PLAYER_DEATH, ENTITY_WITHER_DEATH
}
