/*
 * Drives the plug-in's event handlers through StandInServer: timed permissions kept in Perm files
 * and revoked either by a server tick or at join, the join message, the death sound, launch pads,
 * magic books, the casting wands and the special bows. A Perm file has one line per grant, an ISO
 * end time, then "|", then the permission node, which is the form line() writes. Wands and bows
 * are handed out by /givespecial in castWith, and their casting costs are given with "give" before
 * the click, hit or shot that uses them.
 */
package talnolio.plugin.events;

import static org.junit.jupiter.api.Assertions.*;

import talnolio.plugin.PluginTest;
import talnolio.plugin.commands.SpecialItems.ItemFactory;
import talnolio.plugin.files.JumpPad;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class WorldTest extends PluginTest {

	private File perms(String name) {
		// One file per player, named by the player's UUID.
		return data("Perm/" + player(name).getUniqueId() + ".txt");
	}

	private static List<String> lines(File file) {
		try {
			return Files.readAllLines(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A negative count gives a grant that has already ended, such as line(-1, "fly").
	 */
	private static String line(int minutes, String command) {
		return OffsetDateTime.now().plusMinutes(minutes) + "|talnolio.plugin.commands." + command;
	}

	@Test
	void permissionCheckRevokesExpiredPermissionsOfOnlinePlayers() throws Exception {
		run("join alice");
		Files.write(perms("alice").toPath(), Arrays.asList(line(5, "fly"), line(5, "repair")));
		// alice is not op, so /fly works only through the grant read from the file when she
		// rejoins.
		run("quit alice", "join alice", "alice /fly");
		assertTrue(player("alice").isFlying());
		// fly now ended a minute ago while repair still has five minutes left.
		Files.write(perms("alice").toPath(), Arrays.asList(line(-1, "fly"), line(5, "repair")));
		// One tick runs the check: flight is turned off, alice is told, and only the expired line
		// is removed from the file.
		host.tick();
		assertFalse(player("alice").isFlying());
		assertTrue(host.server.log.toString().contains("[alice] Your can no longer fly!"));
		assertEquals(1, lines(perms("alice")).size());
		assertTrue(lines(perms("alice")).get(0).endsWith("|talnolio.plugin.commands.repair"));
		assertTrue(run("alice /fly").contains("You do not have permission"));
	}

	@Test
	void expiredPermissionIsRevokedOnJoin() throws Exception {
		run("join alice", "op alice");
		Files.write(perms("alice").toPath(), Collections.singletonList(line(-1, "fly")));
		String out = run("quit alice", "join alice", "alice /fly");
		assertTrue(out.contains("[alice] Your can no longer fly!") && out.contains("You do not have permission"));
		assertEquals(1, lines(perms("alice")).size());
	}

	@Test
	void joinMessageSendsEachLineOfMotd() throws Exception {
		Files.write(data("motd.txt").toPath(), Arrays.asList("Welcome", "Have fun"));
		// Each line of motd.txt goes out as its own message, in file order.
		assertTrue(run("join alice").contains("[alice] Welcome\n[alice] Have fun"));
	}

	@Test
	void deathPlaysTheConfiguredSound() {
		// Death plays ENTITY_WITHER_DEATH at volume 1 and pitch 1.
		assertTrue(run("join alice", "alice die").contains("[alice hears ENTITY_WITHER_DEATH, volume 1.0, pitch 1.0]"));
	}

	@Test
	void launchPadLaunchesByTheBlockBelowAndSparesTheFall() {
		// Stepping on the plate with an emerald block beneath it sends lana up at 3.0.
		run("join lana", "setblock 0 63 0 EMERALD_BLOCK", "setblock 0 64 0 STONE_PRESSURE_PLATE", "lana click PHYSICAL 0 64 0");
		assertEquals(3.0, player("lana").getVelocity().getY());
		// The landing fall is cancelled; with her JumpList entry back-dated by 11 s, past the safe
		// time, the next fall hurts.
		assertTrue(run("lana fall").contains("cancelled"));
		JumpPad.JumpList.put(player("lana"), System.currentTimeMillis() - 11000);
		assertTrue(run("lana fall").contains("takes fall damage"));
		run("join bob", "setblock 5 64 5 STONE_PRESSURE_PLATE", "bob click PHYSICAL 5 64 5");
		// bob's plate has no emerald block set below it, so he gets no push.
		assertEquals(0.0, player("bob").getVelocity().getY());
	}

	@Test
	void magicBooksAreUsedUpAndGrantTimedPermissions() throws Exception {
		run("join alice");
		// Each book is used up by a right click and leaves slot 0 empty, so the next book lands in
		// slot 0 again.
		for (ItemFactory.SPECIALITEMS book : Arrays.asList(ItemFactory.SPECIALITEMS.flybook, ItemFactory.SPECIALITEMS.nodamagebook,
				ItemFactory.SPECIALITEMS.fixbook)) {
			player("alice").getInventory().addItem(ItemFactory.CreateItem(book));
			run("alice click RIGHT_CLICK_BLOCK 0 63 0");
			assertNull(slot("alice", 0));
		}
		// The nodamage book makes alice invulnerable at once, and each of the three books writes
		// one timed grant to her file.
		assertTrue(player("alice").isInvulnerable());
		String out = run("alice /fly", "alice /repair", "alice /nodamage off");
		assertFalse(out.contains("You do not have permission"));
		assertEquals(3, lines(perms("alice")).size());
	}

	private String castWith(String name, String wand, String... lines) {
		// The wand goes to the first free slot, so resources given afterwards start at slot 1;
		// only the output of the lines passed in is returned.
		run("join " + name, "op " + name, name + " /givespecial " + wand);
		return run(lines);
	}

	@Test
	void inventoryWandMovesAChestsContentsToAnother() throws Exception {
		// Each cast uses one ender pearl; left-clicking the chest takes its three strings into the
		// wand's store and leaves the chest empty.
		String out = castWith("wanda", "inventorywand", "wanda give ENDER_PEARL 2", "chest 1 64 1 STRING 3",
				"wanda click LEFT_CLICK_BLOCK 1 64 1", "chest 1 64 1");
		assertTrue(out.endsWith("Chest at 1 64 1: empty"));
		// What the wand holds outlasts a restart, in which a new process starts with an empty map.
		stop();
		OnPlayerInteractEvent.tempStorage.clear();
		start();
		// Clicking an empty chest while the store holds items puts them back, so the strings must
		// come from the plug-in's files, and the cast uses up the one pearl.
		out = castWith("wanda", "inventorywand", "wanda give ENDER_PEARL", "chest 2 64 2", "wanda click LEFT_CLICK_BLOCK 2 64 2",
				"chest 2 64 2");
		assertTrue(out.contains("Chest at 2 64 2: \n  slot 0: STRING x3"));
		assertNull(slot("wanda", 1));
	}

	@Test
	void inventoryWandNeedsAPearlAndAChestWithRoom() {
		// With no pearl the cast is refused.
		String out = castWith("walt", "inventorywand", "chest 1 64 1 STRING", "walt click LEFT_CLICK_BLOCK 1 64 1");
		assertTrue(out.contains("You need more magic casting resources!"));
		// Puts 30 leathers into the store, at slots 20 to 49 of a 54-slot array.
		ItemStack[] held = new ItemStack[54];
		for (int i = 20; i < 50; i++)
			held[i] = new ItemStack(Material.LEATHER);
		OnPlayerInteractEvent.tempStorage.put(player("walt").getUniqueId(), held);
		out = run("walt give ENDER_PEARL 2", "walt click LEFT_CLICK_BLOCK 1 64 1", "chest 1 64 1");
		// The refused move leaves the chest as it was, holding only its one string.
		assertTrue(out.contains("This chest is not big enough!") && out.contains("slot 0: STRING x1"));
		assertFalse(out.contains("LEATHER"));
		// Clearing slots 20 to 29 leaves 20 leathers, at 30 to 49.
		Arrays.fill(held, 20, 30, null);
		out = run("walt click LEFT_CLICK_BLOCK 1 64 1", "chest 1 64 1");
		// They land packed from slot 0, the last at slot 19, so the size check goes by the number
		// of items, not by their slot numbers.
		assertTrue(out.contains("slot 19: LEATHER x1") && !out.contains("slot 20"));
	}

	@Test
	void illuminationWandGivesNightVisionForARedstoneBlock() {
		String out = castWith("ivy", "lightwand", "ivy give REDSTONE_BLOCK", "ivy click LEFT_CLICK_AIR");
		// One redstone block, taken from slot 1, buys 1200 ticks (60 s) of night vision at
		// amplifier 2.
		assertTrue(out.contains("[ivy gets NIGHT_VISION for 1200 ticks, amplifier 2]"));
		assertNull(slot("ivy", 1));
	}

	@Test
	void invisibilityWandTakesOneLapisBlockOrRefuses() {
		// With no lapis the cast is refused, and no effect is given.
		String out = castWith("alice", "invisiblewand", "alice click LEFT_CLICK_AIR");
		assertTrue(out.contains("You need more magic casting resources!"));
		assertTrue(player("alice").getActivePotionEffects().isEmpty());
		// With two stacks of 5, a cast takes one block from the first stack only: slot 1 goes from
		// 5 to 4 and slot 2 stays at 5.
		out = run("alice give LAPIS_BLOCK 5", "alice give LAPIS_BLOCK 5", "alice click LEFT_CLICK_AIR");
		assertTrue(out.contains("[alice gets INVISIBILITY for 1200 ticks, amplifier 2]"));
		assertEquals(4, slot("alice", 1).getAmount());
		assertEquals(5, slot("alice", 2).getAmount());
	}

	@Test
	void battleWandPushesAndHurtsNearbyMobs() {
		Entity cow = spawn("COW 2 64 0");
		Entity far = spawn("COW 9 64 0");
		Entity under = spawn("COW 0.5 64 0.5");
		castWith("bea", "battlewand", "bea give REDSTONE_BLOCK", "bea click LEFT_CLICK_AIR");
		// The cow 2 blocks along +x is thrown along +x faster than 1.8 and drops from 20 to 15
		// health.
		assertTrue(cow.getVelocity().getX() > 1.8 && cow.getVelocity().getZ() < 0);
		assertEquals(15.0, ((Damageable) cow).getHealth());
		// The cow 9 blocks away is out of reach and keeps all 20.
		assertEquals(20.0, ((Damageable) far).getHealth());
		// The cow at 0.5 64 0.5 is hurt as well, while bea herself gets no push.
		assertEquals(15.0, ((Damageable) under).getHealth());
		assertEquals(0.0, player("bea").getVelocity().getX());
	}

	@Test
	void undeadWandRevivesUndeadMobsOnly() {
		Entity zombie = spawn("ZOMBIE 1 64 1");
		Entity cow = spawn("COW 2 64 2");
		// With no lapis, the hit on the zombie is refused.
		String out = castWith("uma", "undeadwand", "uma hit " + zombie.getEntityId());
		assertTrue(out.contains("You need more magic casting resources!"));
		// Hitting the cow is refused without using the one lapis block, which is still there for
		// the zombie hit.
		out = run("uma give LAPIS_BLOCK", "uma hit " + cow.getEntityId(), "uma hit " + zombie.getEntityId(), "entities");
		assertTrue(out.contains("[uma] Cow is not undead!"));
		// The zombie is replaced by a villager at the same spot, and the lapis is used up.
		assertTrue(out.contains("VILLAGER at 1.0 64.0 1.0") && !out.contains("ZOMBIE"));
		assertNull(slot("uma", 1));
	}

	@Test
	void antiGravityBowLiftsTheTargetForThreeSeconds() {
		Entity cow = spawn("COW 3 64 0");
		// The hit target loses gravity and rises at 1.0.
		castWith("abe", "agbow", "abe shoot " + cow.getEntityId());
		assertFalse(cow.hasGravity());
		assertEquals(1.0, cow.getVelocity().getY());
		// Gravity comes back on the server thread, 60 ticks (3 s) later.
		for (int i = 0; i < 59; i++)
			host.tick();
		// Checking after tick 59 and again after tick 60 pins the delay to exactly 60, not merely
		// to at least 60.
		assertFalse(cow.hasGravity());
		host.tick();
		assertTrue(cow.hasGravity());
	}

	@Test
	void lightningBowStrikesTheTarget() {
		Entity cow = spawn("COW 3 64 0");
		// The strike comes at the target's own position.
		assertTrue(castWith("lea", "lightbow", "lea shoot " + cow.getEntityId()).contains("Lightning strikes at 3.0 64.0 0.0"));
	}

	@Test
	void teleportBowMovesTheShooterAboveWhereTheArrowLands() {
		// The arrow lands at 10 64 -4, and tom moves one block above it, from y 64 to 65, keeping
		// his yaw of 90.
		castWith("tom", "teleportbow", "tom move 0 64 0 90 0", "tom shoot 10 64 -4");
		org.bukkit.Location l = player("tom").getLocation();
		assertEquals("10.0 65.0 -4.0 90.0", l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw());
	}
}
