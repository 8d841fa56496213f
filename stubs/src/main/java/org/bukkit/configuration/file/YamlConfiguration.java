package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Minecraft server API: reads a YAML file into a configuration. */
public class YamlConfiguration extends FileConfiguration {
	YamlConfiguration(Map<String, Object> root) {
		super(root);
	}

	/** An empty configuration when the file is missing; a file that cannot be read is printed. */
	public static YamlConfiguration loadConfiguration(File file) {
		Map<String, Object> root = null;
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				root = new Yaml().load(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration(root == null ? new LinkedHashMap<>() : root);
	}
}
