package org.bukkit;

import java.util.UUID;

/** Stand-in for the Minecraft server API: a player known by name, online or not. */
public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean hasPlayedBefore();
}
