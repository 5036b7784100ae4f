/*
 * Passes the key "flying" and the name "Flying" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class FlyingEnchantment extends CustomEnchantment {

	public FlyingEnchantment() { super("flying", "Flying"); }
}
