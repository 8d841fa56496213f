package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server API: the static door to the running stand-in server. */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}
}
