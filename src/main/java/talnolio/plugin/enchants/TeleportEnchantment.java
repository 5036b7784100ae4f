/*
 * Passes the key "teleport" and the name "Teleport" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class TeleportEnchantment extends CustomEnchantment {

	public TeleportEnchantment() { super("teleport", "Teleport"); }
}
