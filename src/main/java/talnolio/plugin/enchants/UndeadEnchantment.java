/*
 * Passes the key "undead" and the name "Undead" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class UndeadEnchantment extends CustomEnchantment {

	public UndeadEnchantment() { super("undead", "Undead"); }
}
