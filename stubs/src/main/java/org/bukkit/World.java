package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;

/**
 * Stand-in for the Minecraft server API: a world that keeps each block asked for, and so its type.
 * It saves the blocks that are not air to NAME/blocks.txt, one "X Y Z TYPE" line each, and loads
 * them again when it is made.
 */
public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final Path file;

	public World(String name, File folder) throws IOException {
		this.name = name;
		file = new File(folder, name + "/blocks.txt").toPath();
		for (String line : Files.exists(file) ? Files.readAllLines(file) : new ArrayList<String>()) {
			String[] w = line.split(" ");
			getBlockAt(Integer.parseInt(w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2])).setType(Material.valueOf(w[3]));
		}
	}

	public void save() throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, blocks.values().stream().filter(block -> block.getType() != Material.AIR)
				.map(block -> block + " " + block.getType()).collect(Collectors.toList()));
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	@Override
	public String toString() {
		return name;
	}
}
