package talnolio.plugin.enchants;

import talnolio.plugin.AEPlugin;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * What the plugin's enchantments hold alike: a key of the plugin's own, a name and one level.
 * They go on items through addUnsafeEnchantment, so any item can carry one. AEPlugin.Instance
 * must be set before one is made.
 */
public abstract class CustomEnchantment extends Enchantment {

	private final String name;

	protected CustomEnchantment(String key, String name) {
		super(new NamespacedKey(AEPlugin.Instance, key));
		this.name = name;
	}

	@Override
	public String getName() { return name; }

	@Override
	public int getMaxLevel() { return 1; }

	@Override
	public int getStartLevel() { return 1; }

	@Override
	public EnchantmentTarget getItemTarget() { return EnchantmentTarget.ALL; }

	@Override
	public boolean isTreasure() { return false; }

	@Override
	public boolean isCursed() { return false; }

	@Override
	public boolean conflictsWith(Enchantment other) { return false; }

	@Override
	public boolean canEnchantItem(ItemStack item) { return true; }
}
