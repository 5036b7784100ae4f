/*
 * Passes the key "anti_gravity" and the name "Anti Gravity" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class AntiGravityEnchantment extends CustomEnchantment {

	public AntiGravityEnchantment() { super("anti_gravity", "Anti Gravity"); }
}
