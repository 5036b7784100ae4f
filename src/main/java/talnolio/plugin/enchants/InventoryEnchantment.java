/*
 * Passes the key "inventory" and the name "Inventory" to CustomEnchantment.
 */
package talnolio.plugin.enchants;

public class InventoryEnchantment extends CustomEnchantment {

	public InventoryEnchantment() { super("inventory", "Inventory"); }
}
