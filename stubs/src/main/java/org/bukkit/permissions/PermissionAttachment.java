// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Permissions set for one player; names are kept in lowercase. */
public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();

    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(Locale.ROOT), value); }

    public Map<String, Boolean> getPermissions() { return new HashMap<>(permissions); }
}
