// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Top-level keys of a YAML file, read and written by SnakeYAML; a missing key reads as false, 0 or null. */
public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** A file that can't be read gives an empty configuration, and the error is printed. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null) config.values.putAll(loaded);
        } catch (IOException e) {
            System.out.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

    private Number getNumber(String path) {
        Object value = values.get(path);
        return value instanceof Number ? (Number) value : 0;
    }

    public int getInt(String path) { return getNumber(path).intValue(); }

    public long getLong(String path) { return getNumber(path).longValue(); }

    public double getDouble(String path) { return getNumber(path).doubleValue(); }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
    }
}
