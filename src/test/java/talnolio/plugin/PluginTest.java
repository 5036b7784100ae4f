package talnolio.plugin;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server in a new folder with AEPlugin loaded from the class path, and runs
 * console lines as the server does.
 */
public abstract class PluginTest {
	@TempDir
	protected File dir;
	protected StandInServer host;

	@BeforeEach
	protected void start() throws Exception {
		host = new StandInServer(dir);
		host.load(getClass().getClassLoader());
		host.enable();
	}

	@AfterEach
	protected void stop() {
		host.disable();
	}

	/** Stops the server and starts a new one in the same folder. */
	protected void restart() throws Exception {
		stop();
		start();
	}

	/** Runs the lines and returns what the server printed meanwhile. */
	protected String run(String... lines) {
		int from = host.server.log.size();
		for (String line : lines)
			host.run(line);
		synchronized (host.server.log) {
			return String.join("\n", host.server.log.subList(from, host.server.log.size()));
		}
	}

	protected Player player(String name) {
		return host.server.players.get(name);
	}

	protected ItemStack slot(String name, int slot) {
		return player(name).getInventory().getContents()[slot];
	}

	/** Spawns a mob with the console's spawn line, such as "COW 2 64 0". */
	protected Entity spawn(String line) {
		String out = run("spawn " + line);
		int id = Integer.parseInt(out.substring(out.lastIndexOf(' ') + 1));
		for (Entity e : host.server.getWorld("world").getEntities())
			if (e.getEntityId() == id)
				return e;
		throw new AssertionError("no entity " + id);
	}

	protected File data(String path) {
		return new File(dir, "plugins/AEPlugin/" + path);
	}

	/** Waits up to 5 s for what a thread of the plug-in does. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("not reached in 5 s");
	}
}
