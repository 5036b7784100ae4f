/*
 * Passes the key "battle" and the name "Battle" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class BattleEnchantment extends CustomEnchantment {

	public BattleEnchantment() { super("battle", "Battle"); }
}
