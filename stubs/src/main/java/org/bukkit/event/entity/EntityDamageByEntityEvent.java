package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server API: an entity takes damage from another, the damager. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity entity) {
		super(entity);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
