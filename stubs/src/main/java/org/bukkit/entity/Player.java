package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** Stand-in for the Minecraft server API: a player, whose messages the stand-in server prints. */
public class Player extends Entity implements CommandSender, OfflinePlayer {
	private final String name;
	/** An op has every permission. */
	public boolean op;
	/** Set by the stand-in server once the player's first join is over. */
	public boolean played;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** Fixed by the name, so a stored UUID still matches after a restart. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean hasPlayedBefore() {
		return played;
	}

	public boolean hasPermission(String node) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public void teleport(Location location) {
		this.location = location;
		sendMessage("teleported to " + location);
	}
}
