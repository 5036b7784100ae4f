/*
 * Sends player commands through StandInServer's console lines, as "alice /fly" does, and checks
 * their effect on the player, the inventory or the plug-in's data files, along with refusals and
 * usage replies. Most tests op the player first, so permission is not what they test; the rtp, fly
 * and addpermission tests leave op out on purpose.
 */
package talnolio.plugin.commands;

import static org.junit.jupiter.api.Assertions.*;

import talnolio.plugin.AEPlugin;
import talnolio.plugin.PluginTest;
import talnolio.plugin.commands.SpecialItems.ItemFactory;

import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {

	@Test
	void noDamageSetsTogglesOrShowsUsage() {
		run("join alice", "op alice");
		assertTrue(run("alice /nodamage on").contains("NoDamage mode is Enabled"));
		// "on" and "off" set the state; a bare /nodamage toggles it, here from off back to on.
		run("alice /nodamage off");
		assertFalse(player("alice").isInvulnerable());
		run("alice /nodamage");
		assertTrue(player("alice").isInvulnerable());
		// Any other word shows the usage line and leaves the state as it was.
		assertTrue(run("alice /nodamage maybe").contains("[alice] /nodamage [on|off]"));
		assertTrue(player("alice").isInvulnerable());
	}

	@Test
	void giveSpecialGivesEachItemWithItsEnchantmentAndRefusesOthers() {
		run("join alice", "op alice");
		// The names are sent in upper case, so matching must ignore case.
		for (ItemFactory.SPECIALITEMS item : ItemFactory.SPECIALITEMS.values())
			run("alice /givespecial " + item.name().toUpperCase());
		Set<Enchantment> given = new HashSet<>();
		// One item per slot from 0 to 10; together their enchantments must be exactly
		// AEPlugin.Enchants.
		for (int i = 0; i < 11; i++)
			given.addAll(slot("alice", i).getEnchantments().keySet());
		assertEquals(new HashSet<>(AEPlugin.Enchants.values()), given);
		assertNull(slot("alice", 11));
		// An unknown name is refused, and nothing is added to slot 11.
		assertTrue(run("alice /givespecial sword").contains("[sword] is not a valid item!"));
		assertNull(slot("alice", 11));
	}

	@Test
	void myHomeKeepsHomesAcrossRestartsAndVisitsThem() throws Exception {
		// move takes x y z yaw pitch. The home is created as "Base" and visited as "base", so home
		// names ignore case.
		run("join alice", "op alice", "alice move 5.5 70 -3 45.5 10.25", "alice /myhome create Base",
				"alice move 100 64 100 0 0", "alice /myhome visit base");
		assertHome(player("alice").getLocation());
		// The home must outlive a restart, so it is read back from the plug-in's files.
		restart();
		run("join alice", "op alice", "alice /myhome visit base");
		assertHome(player("alice").getLocation());
		// The list shows names in lower case, each followed by a comma.
		assertTrue(run("alice /myhome list").contains("Your Homes: base,"));
		// my:base is created where the last visit left alice, so a name with a colon must work as
		// well as a plain one.
		run("alice /myhome create my:base", "alice move 0 64 0", "alice /myhome visit my:base");
		assertHome(player("alice").getLocation());
		assertTrue(run("alice /myhome delete base", "alice /myhome visit base").contains("Home [base] does not exist!"));
	}

	private static void assertHome(Location l) {
		// Comparing the whole string checks that yaw and pitch survive, not only the position.
		assertEquals("5.5 70.0 -3.0 45.5 10.25", l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch());
	}

	@Test
	void myHomeCreatesAtMostFiveHomesButUpdatesAny() {
		run("join alice", "op alice");
		for (int i = 1; i <= 5; i++)
			run("alice /myhome create h" + i);
		// Five homes reach the limit. create refuses both a new sixth name and the existing h1.
		assertTrue(run("alice /myhome create h6").contains("You cannot save any more homes!"));
		assertTrue(run("alice /myhome create h1").contains("You cannot save any more homes!"));
		// update may still move h1, to x = 7.
		run("alice move 7 64 7", "alice /myhome update h1", "alice move 0 64 0", "alice /myhome visit h1");
		assertEquals(7.0, player("alice").getLocation().getX());
		assertFalse(run("alice /myhome list").contains("h6"));
	}

	@Test
	void repairClearsDamageOfTheHeldItemOrOfAll() {
		// The third number given is the damage. A bare /repair fixes only slot 0, the one held,
		// and leaves the 50 damage in slot 1.
		run("join alice", "op alice", "alice give DIAMOND_SWORD 1 100", "alice give DIAMOND_SWORD 1 50", "alice /repair");
		assertEquals(0, damage(slot("alice", 0)));
		assertEquals(50, damage(slot("alice", 1)));
		run("alice /repair all");
		assertEquals(0, damage(slot("alice", 1)));
	}

	private static int damage(ItemStack item) {
		return ((Damageable) item.getItemMeta()).getDamage();
	}

	@Test
	void flyTogglesFlightForPermittedPlayersOnly() {
		run("join alice", "alice /fly");
		// alice is not op yet, so both /fly lines are refused.
		assertTrue(run("alice /fly").contains("You do not have permission to run this command."));
		assertFalse(player("alice").getAllowFlight());
		run("op alice", "alice /fly");
		// op then lets /fly turn on both the permission to fly and flying itself; a second /fly
		// turns them off.
		assertTrue(player("alice").getAllowFlight() && player("alice").isFlying());
		assertTrue(run("alice /fly").contains("Flying mode Disabled"));
		assertFalse(player("alice").isFlying());
	}

	@Test
	void pmailSendsListsAndDeletesMail() throws Exception {
		run("join alice", "op alice", "join bob", "op bob");
		// BOB finds bob, so receiver names ignore case; sender and receiver are both told.
		String out = run("alice /pmail send BOB hello there");
		assertTrue(out.contains("[alice] Message Sent!") && out.contains("[bob] You have received mail."));
		// Mail sent while bob is offline is listed, numbered from 1, when he next joins.
		run("quit bob", "alice /pmail send bob second");
		out = run("join bob");
		assertTrue(out.contains("[bob] 1) From: alice - hello there") && out.contains("[bob] 2) From: alice - second"));
		assertTrue(run("bob /pmail delete 1").contains("Message #1 deleted!"));
		List<String> mail = Files.readAllLines(data("Mail/" + player("bob").getUniqueId() + ".txt").toPath());
		// The file keeps one line per message as sender~text; after #1 is deleted only the second
		// remains, stored with a trailing space, as the expected string shows.
		assertEquals("[alice~second ]", mail.toString());
		run("bob /pmail delete all");
		assertTrue(run("bob /pmail").contains("[bob] You have no messages."));
	}

	@Test
	void pmailRefusesMissingMessagesAndUnknownReceivers() {
		run("join alice", "op alice", "join bob", "alice /pmail send bob hi");
		// alice received nothing, so she gets the empty-mailbox reply whatever index she names.
		assertTrue(run("alice /pmail delete 1").contains("You have no messages."));
		run("op bob");
		// bob has only message 1, so #2 does not exist.
		assertTrue(run("bob /pmail delete 2").contains("Message does not exist!"));
		// An index that is not a number and a receiver who never joined both bring the usage line.
		assertTrue(run("bob /pmail delete two").contains("[bob] /pmail"));
		assertTrue(run("bob /pmail send nobody hi").contains("[bob] /pmail"));
		// The failed commands must leave bob's one message in place.
		assertTrue(run("bob /pmail").contains("1) From: alice - hi"));
	}

	@Test
	void rtpDropsThePlayerFarAwayWithoutFallDamage() {
		run("join rita", "op rita", "rita /rtp");
		Location l = player("rita").getLocation();
		// y is getHighestBlockYAt plus drop_height 50, so 113 means the top block of the test
		// world is at 63 where rita lands.
		assertEquals(113.0, l.getY());
		// x and z are whole numbers in [-5000, 5000] plus 0.5, so each lies within 5000.5 of zero.
		assertTrue(Math.abs(l.getX()) <= 5000.5 && Math.abs(l.getZ()) <= 5000.5);
		// The first fall inside the safe time is cancelled and also removes the entry, so the
		// second fall hurts.
		assertTrue(run("rita fall").contains("cancelled"));
		assertTrue(run("rita fall").contains("takes fall damage"));
	}

	@Test
	void rtpFallAfterTheSafeTimeHurts() {
		run("join rick", "op rick", "rick /rtp");
		// Back-dating the entry by 11 s puts it past Rtp_SafeTime, so the test relies on the
		// configured safe time being under 11 s.
		Rtp.RtpInProgress.put(player("rick").getUniqueId(), System.currentTimeMillis() - 11000);
		assertTrue(run("rick fall").contains("takes fall damage"));
		// ron is never made op, so /rtp is refused.
		assertTrue(run("join ron", "ron /rtp").contains("You do not have permission"));
	}

	@Test
	void addPermissionGrantsAtOnceAndRecordsTheEndTime() throws Exception {
		run("join bob");
		// The grant takes effect at once, with no rejoin needed.
		assertTrue(run("addpermission bob talnolio.plugin.commands.fly 5", "bob /fly").contains("Flying mode Enabled"));
		Player bob = player("bob");
		String[] line = Files.readAllLines(data("Perm/" + bob.getUniqueId() + ".txt").toPath()).get(0).split("\\|");
		assertEquals("talnolio.plugin.commands.fly", line[1]);
		// The end is written as now plus 5 minutes; read a few milliseconds later, 4 min 59.9 s
		// truncates to 4.
		long minutes = java.time.Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(line[0])).toMinutes();
		assertEquals(4, minutes);
		// eve never joined, so her name is refused.
		assertTrue(run("addpermission eve talnolio.plugin.commands.fly 5").contains("That is not a valid player name!"));
		// bob has no permission for /addpermission itself.
		assertTrue(run("bob /addpermission bob x 5").contains("You do not have permission"));
		// A minute count that is not a number brings the usage line and grants nothing.
		String out = run("addpermission bob talnolio.plugin.commands.repair soon", "bob /repair");
		assertTrue(out.contains("<player> <permission> <minutes>") && out.contains("You do not have permission"));
		run("quit bob");
		restart();
		// After a restart, granting to bob while he is offline must not break his next join, and
		// the grant must hold once he is back.
		assertFalse(run("addpermission bob talnolio.plugin.commands.repair 5", "join bob").contains("An internal error occurred"));
		assertFalse(run("bob /repair").contains("You do not have permission"));
	}
}
