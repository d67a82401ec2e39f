// Stand-in for Bukkit's YAML configuration, read with snakeyaml; it holds plugin.yml too.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    /**
     * Only top-level keys are found; Bukkit's dotted paths into sections are not followed.
     */
    private final Map<String, Object> values;

    public FileConfiguration(InputStream yml) {
        this.values = new Yaml().load(yml);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    public String getString(String key) {
        return values.containsKey(key) ? String.valueOf(values.get(key)) : null;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public String getVersion() {
        return getString("version");
    }
}
