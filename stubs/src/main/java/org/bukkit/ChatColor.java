// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }

    /** The text without colour codes, as a console shows it. */
    public static String stripColor(String text) { return text.replaceAll("\u00A7[0-9a-fk-or]", ""); }
}
