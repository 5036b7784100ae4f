/*
 * Passes the key "lightning" and the name "Lightning" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class LightningEnchantment extends CustomEnchantment {

	public LightningEnchantment() { super("lightning", "Lightning"); }
}
