/*
 * Passes the key "fix" and the name "Fix" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class FixEnchantment extends CustomEnchantment {

	public FixEnchantment() { super("fix", "Fix"); }
}
