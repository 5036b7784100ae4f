/*
 * Checks what enabling and disabling the plug-in does in a StandInServer: the config file it
 * writes, the enchantments, commands and listeners it registers, the config switches that leave
 * commands out, the stop that unregisters enchantments and ends the timed permission check, the
 * update notice read over HTTP, and the crafted recipes. Each test begins with a server that
 * PluginTest has started in a fresh temporary folder, so restart() re-reads whatever the test has
 * written there.
 */
package talnolio.plugin;

import static org.junit.jupiter.api.Assertions.*;

import talnolio.plugin.files.UpdateNotify;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

class StartStopTest extends PluginTest {

	@Test
	void enableWritesConfigAndRegistersEnchantmentsCommandsAndListeners() throws Exception {
		assertTrue(data("config.yml").isFile());
		// Eleven enchantments are expected, and each must be the very object that
		// Enchantment.getByKey returns for its key.
		assertEquals(11, AEPlugin.Enchants.size());
		for (Enchantment e : AEPlugin.Enchants.values())
			assertSame(e, Enchantment.getByKey(e.getKey()));
		// The join must bring the mail greeting, and op must let ena run both /fly and /rtp.
		String out = run("join ena", "op ena", "ena /fly", "ena /rtp");
		assertTrue(out.contains("You have no messages."));
		assertTrue(out.contains("Flying mode Enabled"));
		assertTrue(out.contains("Teleported to"));
	}

	@Test
	void disabledCommandsAreNotRegistered() throws Exception {
		String config = new String(Files.readAllBytes(data("config.yml").toPath()), StandardCharsets.UTF_8);
		// If the default config text ever stops matching these exact strings, replace changes
		// nothing and the DISABLED checks below fail.
		Files.write(data("config.yml").toPath(), config.replace("Enable_Rtp: true", "Enable_Rtp: false")
				.replace("Enable_Fly: true", "Enable_Fly: false").getBytes(StandardCharsets.UTF_8));
		restart();
		String out = String.join("\n", host.server.log);
		assertTrue(out.contains("Rtp DISABLED!") && out.contains("Fly DISABLED!"));
		// Repair stays switched on, so only the two switched-off commands are reported.
		assertFalse(out.contains("Repair DISABLED!"));
		out = run("join alice", "op alice", "alice /fly", "alice /rtp");
		// Both lines are only echoed to the log, and flight stays off.
		assertTrue(out.contains("[alice] /fly") && out.contains("[alice] /rtp"));
		assertFalse(player("alice").getAllowFlight());
	}

	@Test
	void disableStopsThePermissionCheckAndAllowsASecondEnable() throws Exception {
		run("join alice", "addpermission alice talnolio.plugin.commands.fly 5", "alice /fly");
		// Overwrites the grant with one that ended a minute ago, in the file's "end
		// time|permission" form.
		Files.write(data("Perm/" + player("alice").getUniqueId() + ".txt").toPath(),
				Collections.singletonList(OffsetDateTime.now().minusMinutes(1) + "|talnolio.plugin.commands.fly"));
		StandInServer old = host;
		List<Enchantment> enchantments = new ArrayList<>(AEPlugin.Enchants.values());
		stop();
		// Stopping must unregister every enchantment; the second start below then has to register
		// the same keys again without an error in the log.
		for (Enchantment e : enchantments)
			assertNull(Enchantment.getByKey(e.getKey()));
		// A tick of the stopped server must not revoke anything: alice still flies.
		old.tick();
		// The half-second sleep gives any leftover plug-in thread time to act before the check.
		Thread.sleep(500);
		assertTrue(old.server.players.get("alice").isFlying());

		start();
		for (Enchantment e : AEPlugin.Enchants.values())
			assertSame(e, Enchantment.getByKey(e.getKey()));
		assertFalse(String.join("\n", host.server.log).contains("Error occurred"));
	}

	@Test
	void updateNoticeGoesToPermittedPlayersWhileVersionsDiffer() throws Exception {
		// The bundled version, which is served later so that the versions match.
		Properties bundled = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("Plugin.properties")) {
			bundled.load(in);
		}
		// A one-element array, so that the handler lambda sees the value changed further down.
		String[] served = { "99.0.0" };
		// Binding port 80 on loopback needs that port free and, on many systems, extra rights.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		http.createContext("/version.txt", exchange -> {
			byte[] body = (served[0] + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		try {
			restart();
			// The version check runs on a thread of its own, so the test waits for its log line.
			await(() -> host.server.log.toString().contains("Update is available!"));
			// Only alice's second join, made after op, may bring the notice: her first came before
			// op and bob has no permission. split with limit -1 keeps trailing empty parts, so
			// pieces minus one counts the matches even when the text ends with one.
			String out = run("join alice", "op alice", "join bob", "quit alice", "join alice");
			assertEquals(1, out.split("Update is Available!", -1).length - 1);

			served[0] = bundled.getProperty("version");
			restart();
			// With equal versions, the flag must drop back to false after the restart.
			await(() -> !UpdateNotify.UpdateAvailable);
			assertFalse(run("join alice").contains("Update is Available!"));
		} finally {
			http.stop(0);
			// UpdateAvailable is static and outlives the test, so it is reset for the tests that
			// follow.
			UpdateNotify.UpdateAvailable = false;
		}
	}

	@Test
	void recipesAreRegisteredWithGreenNames() {
		List<String> names = new ArrayList<>();
		for (Recipe r : host.server.recipes.values())
			names.add(r.getResult().getType() + " " + r.getResult().getItemMeta().getDisplayName());
		// The expected order is the order in which recipes.values() yields them: lead, saddle,
		// name tag, elytra, each with a green name.
		assertEquals("[LEAD " + ChatColor.GREEN + "Lead, SADDLE " + ChatColor.GREEN + "Saddle, NAME_TAG " + ChatColor.GREEN
				+ "Name Tag, ELYTRA " + ChatColor.GREEN + "Elytra]", names.toString());
	}
}
