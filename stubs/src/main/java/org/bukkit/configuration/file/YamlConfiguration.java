// Bukkit API stand-in (stubs/, see README): not Bukkit's code, only what AEPlugin and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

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
            if (loaded != null)
                for (Map.Entry<String, Object> e : loaded.entrySet()) config.values.put(e.getKey(), read(e.getValue()));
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

    public List<?> getList(String path) {
        Object value = values.get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    public void set(String path, Object value) { values.put(path, value); }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Map<String, Object> written = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) written.put(e.getKey(), write(e.getValue()));
        Files.write(file.toPath(), new Yaml(options).dump(written).getBytes(StandardCharsets.UTF_8));
    }

    /** An item stack is written as the map of its serialize, in lists too. */
    private static Object write(Object value) {
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (!(value instanceof List)) return value;
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) value) list.add(write(o));
        return list;
    }

    /** A map that names its class under "==" is read back as an item stack. */
    @SuppressWarnings("unchecked")
    private static Object read(Object value) {
        if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) return ItemStack.deserialize((Map<String, Object>) value);
        if (!(value instanceof List)) return value;
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) value) list.add(read(o));
        return list;
    }
}
