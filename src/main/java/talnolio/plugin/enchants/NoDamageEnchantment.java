/*
 * Passes the key "no_damage" and the name "No Damage" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class NoDamageEnchantment extends CustomEnchantment {

	public NoDamageEnchantment() { super("no_damage", "No Damage"); }
}
