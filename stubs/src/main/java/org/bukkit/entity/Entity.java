package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Minecraft server API: anything that stands somewhere in a world. */
public class Entity {
	/** Where it stands; the stand-in server moves it. */
	public Location location;

	public Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
