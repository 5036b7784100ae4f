// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.event.world;

import org.bukkit.event.Event;

/** The stand-in server has no portals, so it never fires this. */
public class PortalCreateEvent extends Event {
}
