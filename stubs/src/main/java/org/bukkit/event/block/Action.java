package org.bukkit.event.block;

/** Stand-in for the Minecraft server API: how a player clicked. */
public enum Action {
	RIGHT_CLICK_BLOCK
}
