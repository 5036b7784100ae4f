package talnolio.plugin.files;

import talnolio.plugin.AEPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Scanner;

/**
 * Compares the bundled version with a remote version text on a background thread.
 */
public class UpdateNotify {
	
	public static Boolean UpdateAvailable = false;
	public static String Permission = "talnolio.plugin.commands.updatenotify";
	
	public UpdateNotify() {
		Thread thread = new Thread() {
			public void run() {
				AEPlugin.Instance.Console("Check for Updates...");
				CheckForUpdate();
			}
		};
		thread.start();
	}

	private void CheckForUpdate() {
		Properties prop = new Properties();
		try {
			// If the resource is absent, thisVersion stays null and contains below throws.
			InputStream inStream = this.getClass().getClassLoader().getResourceAsStream("Plugin.properties");
			if (inStream != null) {
				prop.load(inStream);
			}
			String thisVersion = prop.getProperty("version");
	
			URL url = new URL("http://plugin-updates.example/version.txt");
			Scanner s = new Scanner(url.openStream());
			// Any first line not containing the local version counts as an update, including an
			// older remote one.
			// An empty reply has no line, and leaves UpdateAvailable as it was.
			if (s.hasNextLine()) { UpdateAvailable = !s.nextLine().contains(thisVersion); }
			s.close();
			if (UpdateAvailable) {
				AEPlugin.Instance.Console("Update is available!");
			}    
		} catch (IOException ex) { ex.printStackTrace(); }
	}	
}
