/*
 * Registers four shaped crafting recipes, each yielding a vanilla item with a green display name
 * and keyed in the plugin's namespace. RegisterRecipes is the only entry point, building a
 * throwaway instance whose constructor adds all four.
 */
package talnolio.plugin.recipes;

import talnolio.plugin.AEPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class Recipes {
	
	private Recipes(AEPlugin plugin) {
		AddRecipe_Lead(plugin);
		AddRecipe_Saddle(plugin);
		AddRecipe_NameTag(plugin);
		AddRecipe_Elytra(plugin);
	}
	
	public static void RegisterRecipes(AEPlugin plugin) {
		new Recipes(plugin);
	}
	
	private void AddRecipe_Lead(AEPlugin plugin) {
		ItemStack item = new ItemStack(Material.LEAD);
		ItemMeta meta = item.getItemMeta();
		// The colour code is prefixed, so the crafted lead shows this name in green instead of the
		// default item name.
		meta.setDisplayName(ChatColor.GREEN+"Lead");
		item.setItemMeta(meta);
		NamespacedKey key = new NamespacedKey(plugin, "custom_lead");
		ShapedRecipe recipe = new ShapedRecipe(key, item);
		// Eight string surround one leather in the centre cell.
		recipe.shape("SSS", "SLS", "SSS");
		recipe.setIngredient('L', Material.LEATHER);
		recipe.setIngredient('S', Material.STRING);
		Bukkit.addRecipe(recipe);
	}
	
	private void AddRecipe_Saddle(AEPlugin plugin) {
		ItemStack item = new ItemStack(Material.SADDLE);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN+"Saddle");
		item.setItemMeta(meta);
		NamespacedKey key = new NamespacedKey(plugin, "custom_saddle");
		ShapedRecipe recipe = new ShapedRecipe(key, item);
		// A lead in the top-right cell above two full rows of leather: six leather and one lead,
		// with the two blank cells left empty.
		recipe.shape("  1", "222", "222");
		recipe.setIngredient('1', Material.LEAD);
		recipe.setIngredient('2', Material.LEATHER);
		Bukkit.addRecipe(recipe);
	}

	private void AddRecipe_NameTag(AEPlugin plugin) {
		ItemStack item = new ItemStack(Material.NAME_TAG);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN+"Name Tag");
		item.setItemMeta(meta);
		NamespacedKey key = new NamespacedKey(plugin, "custom_name_tag");
		ShapedRecipe recipe = new ShapedRecipe(key, item);
		// Centre column only: one string above two paper.
		recipe.shape(" 1 ", " 2 ", " 2 ");
		recipe.setIngredient('1', Material.STRING);
		recipe.setIngredient('2', Material.PAPER);
		Bukkit.addRecipe(recipe);
	}
	
	private void AddRecipe_Elytra(AEPlugin plugin) {
		ItemStack item = new ItemStack(Material.ELYTRA);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN+"Elytra");
		item.setItemMeta(meta);
		NamespacedKey key = new NamespacedKey(plugin, "custom_elytra");
		ShapedRecipe recipe = new ShapedRecipe(key, item);
		// Phantom membrane fills both outer columns, six in all, with an ender eye top centre, a
		// netherite ingot in the middle and the bottom centre empty.
		recipe.shape("131", "121", "1 1");
		recipe.setIngredient('1', Material.PHANTOM_MEMBRANE);
		recipe.setIngredient('2', Material.NETHERITE_INGOT);
		recipe.setIngredient('3', Material.ENDER_EYE);
		Bukkit.addRecipe(recipe);
	}
}
