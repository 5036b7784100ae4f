// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit;

public enum Particle { FIREWORKS_SPARK, PORTAL }
