package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server API: a creature spawns. */
public class CreatureSpawnEvent extends EntityEvent {
	public CreatureSpawnEvent(Entity entity) {
		super(entity);
	}
}
