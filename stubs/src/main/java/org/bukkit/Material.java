package org.bukkit;

/** Stand-in for the Minecraft server API: the block types the plug-ins and the console use. */
public enum Material {
	AIR, CHEST, FURNACE, STONE
}
