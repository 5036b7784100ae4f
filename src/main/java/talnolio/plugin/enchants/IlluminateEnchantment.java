/*
 * Passes the key "illuminate" and the name "Illuminate" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class IlluminateEnchantment extends CustomEnchantment {

	public IlluminateEnchantment() { super("illuminate", "Illuminate"); }
}
