/*
 * Builds the plugin's custom items. CreateItem maps a SPECIALITEMS constant to one private
 * builder. Each builder makes a new single stick, bow or enchanted book, sets a display name and
 * light-purple lore lines, then attaches one custom enchantment at level 1. The event listeners
 * recognise these stacks by material, lore and enchantment; for example,
 * OnEntityDamageByEntityEvent checks a main-hand stick or bow for them. No state is kept between
 * calls, and each call returns a new ItemStack.
 */
package talnolio.plugin.commands.SpecialItems;

import talnolio.plugin.enchants.AntiGravityEnchantment;
import talnolio.plugin.enchants.BattleEnchantment;
import talnolio.plugin.enchants.FixEnchantment;
import talnolio.plugin.enchants.FlyingEnchantment;
import talnolio.plugin.enchants.IlluminateEnchantment;
import talnolio.plugin.enchants.InventoryEnchantment;
import talnolio.plugin.enchants.InvisibilityEnchantment;
import talnolio.plugin.enchants.LightningEnchantment;
import talnolio.plugin.enchants.NoDamageEnchantment;
import talnolio.plugin.enchants.TeleportEnchantment;
import talnolio.plugin.enchants.UndeadEnchantment;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {

    /**
     * Each of these eleven constants has exactly one case in CreateItem.
     */
    public enum SPECIALITEMS {
        agbow, lightbow, flybook, nodamagebook, fixbook, teleportbow,
        undeadwand, lightwand, invisiblewand, battlewand, inventorywand
    }

    /**
     * Each call builds a fresh stack. Switching on a null argument throws NullPointerException
     * before any case is tried.
     */
    public static ItemStack CreateItem(SPECIALITEMS item) {
        switch (item) {
            case agbow: return CreateAgBow();
            case teleportbow: return CreateTeleportBow();
            case lightbow: return CreateLightBow();
            case flybook: return CreateFlyBook();
            case fixbook: return CreateFixBook();
            case nodamagebook: return CreateNoDamageBook();
            case undeadwand: return CreateUndeadWand();
            case lightwand: return CreateLightWand();
            case invisiblewand: return CreateInvisibleWand();
            case battlewand: return CreateBattleWand();
            case inventorywand: return CreateInventoryWand();
        }

        // Every current constant returns above, so null comes back only for a constant added to
        // SPECIALITEMS without a case here.
        return null;
    }

    private static ItemStack CreateInventoryWand() {
        ItemStack item = new ItemStack(Material.STICK);
        // getItemMeta hands back a copy, so the name and lore below only reach the stack once
        // setItemMeta writes it back.
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Wand of Moving Inventory");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Casting Resource: Ender Pearl");
        lore.add(ChatColor.LIGHT_PURPLE + "Left-click chest to use!");

        meta.setLore(lore);

        // Enchantments are held in the item meta, so the enchantment is added after setItemMeta;
        // writing the earlier meta copy back afterwards would drop it.
        item.setItemMeta(meta);
        // addUnsafeEnchantment skips the level and item-type checks that addEnchantment applies,
        // which lets a custom enchantment sit on a plain stick or book.
        item.addUnsafeEnchantment(new InventoryEnchantment(), 1);

        return item;
    }

    private static ItemStack CreateBattleWand() {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Wand of Battle");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Casting Resource: Redstone Block");
        lore.add(ChatColor.LIGHT_PURPLE + "Blast radius damages enemies!");
        lore.add(ChatColor.LIGHT_PURPLE + "Left-click air to use!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new BattleEnchantment(), 1);

        return item;
    }

    private static ItemStack CreateInvisibleWand() {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Wand of Invisibility");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Casting Resource: Lapis Block");
        lore.add(ChatColor.LIGHT_PURPLE + "Invisible to other players!");
        lore.add(ChatColor.LIGHT_PURPLE + "Left-click to use!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new InvisibilityEnchantment(), 1);

        return item;
    }

    private static ItemStack CreateLightWand() {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Wand of Illumination");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Casting Resource: Redstone Block");
        lore.add(ChatColor.LIGHT_PURPLE + "Left-click to use!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new IlluminateEnchantment(), 1);

        return item;
    }

    /**
     * HandleDirectPlayerAttack recognises this wand by its STICK material plus the UndeadWand
     * enchantment, and HandleUndeadWand requires the lapis block this lore names, so changing the
     * material or resource here means changing that listener too.
     */
    private static ItemStack CreateUndeadWand() {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Resurrection Wand");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Casting Resource: Lapis Block");
        lore.add(ChatColor.LIGHT_PURPLE + "Left-click to resurrect the undead!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new UndeadEnchantment(), 1);

        return item;
    }

    /**
     * The three books share one shape: an ENCHANTED_BOOK with a right-click hint, where the
     * duration appears only as text in the display name and no timer is set here.
     */
    private static ItemStack CreateNoDamageBook() {
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Book of Invulnerability (15 Mins)");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Right-click item to use!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new NoDamageEnchantment(), 1);
        return item;
    }

    private static ItemStack CreateFixBook() {
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Book of Repair! (10 Mins)");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Right-click item to use!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new FixEnchantment(), 1);
        return item;
    }

    /*
     A Book which can placed in a player's inventory and consumed to give a player
     a period of 24 hours where flying is enabled.
     */
    private static ItemStack CreateFlyBook() {
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Book of Flying (24hrs)");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Right-click item to use!");

        meta.setLore(lore);

        item.setItemMeta(meta);
        item.addUnsafeEnchantment(new FlyingEnchantment(), 1);
        return item;

    }

    /*
     A Bow that can summon LIGHTNING where the projectile lands.
     */
    private static ItemStack CreateLightBow() {

        // The lore line matters: HandleArrowDamage ignores any bow whose meta has no lore, so
        // without it the enchantment would never be checked.
        ItemStack item = new ItemStack(Material.BOW);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Lightning Bow");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Lightning I");

        meta.setLore(lore);

        item.setItemMeta(meta);

        // HandleLightningBow acts only when an arrow from this bow damages an entity, and it
        // strikes at that entity's location.
        item.addUnsafeEnchantment(new LightningEnchantment(), 1);
        return item;
    }

    /*
     A Bow that can teleport a player to where the projectile lands.
     */
    private static ItemStack CreateTeleportBow() {

        ItemStack item = new ItemStack(Material.BOW);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Teleport Bow");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.LIGHT_PURPLE + "Teleport I");

        meta.setLore(lore);

        item.setItemMeta(meta);

        item.addUnsafeEnchantment(new TeleportEnchantment(), 1);
        return item;
    }

    /*
     A Bow that removes gravity from entities hit by its arrows.
     The effect is enabled when the bow has the enchantment "Anti Gravity"
     */
    private static ItemStack CreateAgBow() {

        // At level 1, the struck entity floats for (2 + 1) * 20 = 60 ticks, 3 s, before its gravity
        // is restored.
        ItemStack item = new ItemStack(Material.BOW);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName("Anti-Gravity Bow");
        ArrayList<String> lore = new ArrayList<>();
        // As with the lightning bow, this lore line is what lets HandleArrowDamage look at the
        // enchantment at all.
        lore.add(ChatColor.LIGHT_PURPLE + "Anti-Gravity I");

        meta.setLore(lore);

        item.setItemMeta(meta);


        // The 1 here is the level HandleAntiGravityBow reads back to time how long gravity stays
        // off.
        item.addUnsafeEnchantment(new AntiGravityEnchantment(), 1);
        return item;
    }

}
