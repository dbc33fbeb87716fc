// Stand-in for Bukkit's FileConfiguration: a YAML file's top-level values, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<>();

	/** Reads the file; a missing file leaves the configuration empty. */
	public FileConfiguration(File file) throws IOException {
		if (!file.exists()) return;
		try (Reader in = new FileReader(file)) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) values = read;
		}
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	/** 0 for a missing or non-integer value. */
	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Integer ? (Integer) value : 0;
	}

	public void set(String path, Object value) { values.put(path, value); }

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		}
	}
}
