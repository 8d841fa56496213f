/*
 * Bukkit's Server is an interface that plug-ins only call; this class also runs the world itself
 * from console lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server, not the real one: it loads plug-ins by their plugin.yml, keeps
 * one world and its players, and takes players' actions as console lines (listed in the README).
 * Messages, broadcasts, teleports and cancelled events are printed.
 */
public class Server {
	public final PrintStream out;
	final CommandSender console;
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final World world;
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Map.Entry<Command, JavaPlugin>> commands = new HashMap<>();

	public Server(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		world = new World("world", folder);
		if (Files.exists(playedFile())) {
			Files.readAllLines(playedFile()).forEach(name -> getOfflinePlayer(name).played = true);
		}
		console = message -> out.println("[console] " + message);
		Bukkit.server = this;
	}

	/**
	 * Loads the plug-in jars given, then reads console lines until stop or the end of input, which saves the
	 * world and who has played.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
			server.line(line == null ? "stop" : line);
		} while (line != null && !line.trim().equals("stop"));
	}

	/** Reads plugin.yml from the loader, creates the plug-in's main class, takes its commands and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		for (String name : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(name.toLowerCase(), Map.entry(new Command(name), plugin));
		}
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * Prints the message and returns nothing, where Bukkit's broadcastMessage sends it to online
	 * players and returns how many got it.
	 */
	public void broadcastMessage(String message) {
		out.println("[broadcast] " + message);
	}

	public Player getOfflinePlayer(String name) {
		// Always gives a Player, made at 0.5 64 0.5 the first time a name is asked, where Bukkit's
		// getOfflinePlayer returns an OfflinePlayer that need not be online.
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0.5, 64, 0.5, 0, 0)));
	}

	/** Carries out one console line; one that cannot be read is said so. */
	public void line(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "": break;
			case "stop": stop(); break;
			case "join": join(getOfflinePlayer(w[1])); break;
			case "op": player(w[1]).op = true; break;
			case "cmd": command(w[1].equals("console") ? console : player(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length)); break;
			case "move": {
				Player player = player(w[1]);
				Location to = at(w, 2);
				if (fire(new PlayerMoveEvent(player, to))) {
					player.location = to;
				}
				break;
			}
			case "place": {
				Player player = player(w[1]);
				Block block = block(w, 3);
				Material old = block.getType();
				block.setType(Material.valueOf(w[2]));
				if (!fire(new BlockPlaceEvent(block, player))) {
					block.setType(old);
				}
				break;
			}
			case "break": {
				Player player = player(w[1]);
				Block block = block(w, 2);
				if (fire(new BlockBreakEvent(block, player))) {
					block.setType(Material.AIR);
				}
				break;
			}
			case "open": fire(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2))); break;
			case "ignite": fire(new BlockIgniteEvent(block(w, 2), w[1].equals("-") ? null : player(w[1]))); break;
			case "burn": fire(new BlockBurnEvent(block(w, 1))); break;
			case "spread": fire(new BlockSpreadEvent(block(w, 1))); break;
			case "form": fire(new BlockFormEvent(block(w, 1))); break;
			case "flow": fire(new BlockFromToEvent(block(w, 1), block(w, 4))); break;
			case "empty": fire(new PlayerBucketEmptyEvent(player(w[1]), block(w, 2))); break;
			case "fill": fire(new PlayerBucketFillEvent(player(w[1]), block(w, 2))); break;
			case "spawn": fire(new CreatureSpawnEvent(new Entity(at(w, 1)))); break;
			case "damage": fire(new EntityDamageEvent(player(w[1]))); break;
			case "hit": fire(new EntityDamageByEntityEvent(player(w[1]), player(w[2]))); break;
			case "extend": fire(new BlockPistonExtendEvent(block(w, 1), blocks(w, 4))); break;
			case "retract": fire(new BlockPistonRetractEvent(block(w, 1), blocks(w, 4))); break;
			case "explode": {
				List<Block> blocks = blocks(w, 4);
				if (fire(new EntityExplodeEvent(new Entity(at(w, 1)), blocks))) {
					blocks.forEach(block -> block.setType(Material.AIR));
					out.println("destroys: " + blocks.stream().map(Block::toString).collect(Collectors.joining(", ")));
				}
				break;
			}
			default: throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			out.println("cannot read: " + line);
		} catch (IOException e) {
			e.printStackTrace(out);
		}
	}

	/** The names of the players who have joined, kept while the server is stopped. */
	private Path playedFile() {
		return new File(folder, "players.txt").toPath();
	}

	/** Saves the world and the players who have joined. */
	private void stop() throws IOException {
		world.save();
		Files.write(playedFile(), players.values().stream().filter(Player::hasPlayedBefore).map(Player::getName).collect(Collectors.toList()));
	}

	/** A named player who has never joined joins first. */
	private Player player(String name) {
		Player player = getOfflinePlayer(name);
		if (!player.played) {
			join(player);
		}
		return player;
	}

	private void join(Player player) {
		fire(new PlayerJoinEvent(player));
		player.played = true;
	}

	/** Sends the command to the plug-in that declares it; what it throws is printed. */
	private void command(CommandSender sender, String label, String[] args) {
		Map.Entry<Command, JavaPlugin> target = commands.get(label.toLowerCase());
		if (target == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			target.getValue().onCommand(sender, target.getKey(), label, args);
		} catch (RuntimeException e) {
			// A command that throws has its stack trace printed; Bukkit wraps it in a
			// CommandException and tells the sender an internal error occurred.
			e.printStackTrace(out);
		}
	}

	/** Hands the event to the handlers; true unless one of them cancelled it. */
	private boolean fire(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			// Bukkit's event calls print nothing; this line lets tests see a cancel.
			out.println("cancelled");
		}
		return !event.isCancelled();
	}

	private Location at(String[] w, int i) {
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]), 0, 0);
	}

	private Block block(String[] w, int i) {
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	/** The blocks whose coordinates follow, three numbers each, from index i on. */
	private List<Block> blocks(String[] w, int i) {
		List<Block> blocks = new ArrayList<>();
		for (; i < w.length; i += 3) {
			blocks.add(block(w, i));
		}
		return blocks;
	}
}
