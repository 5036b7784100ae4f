/*
 * Keeps one plugin config.yml in static fields. Setup must run before getConfig or Save, since
 * both use the file and config it sets and are null until then.
 */
package talnolio.plugin.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Config {
	
	private static File file;
	private static Plugin thisPlugin;
	private static YamlConfiguration config;

	public static void Setup(Plugin plugin) {
		thisPlugin = plugin;
		file = new File(thisPlugin.getDataFolder(), "config.yml");
		// On first start the bundled default is written to disk and reloaded, so the cast config
		// below already holds its values.
		if(!file.exists()) {
			thisPlugin.saveDefaultConfig();
			thisPlugin.reloadConfig();
		}
		config = (YamlConfiguration) thisPlugin.getConfig();
	}
	
	public static YamlConfiguration getConfig() {
		return config;
	}
	
	public static void Save(YamlConfiguration newConfig) {
		try {
			newConfig.save(file);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}	
}
