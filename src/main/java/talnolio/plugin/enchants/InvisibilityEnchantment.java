/*
 * Passes the key "invisibility" and the name "Invisibility" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class InvisibilityEnchantment extends CustomEnchantment {

	public InvisibilityEnchantment() { super("invisibility", "Invisibility"); }
}
