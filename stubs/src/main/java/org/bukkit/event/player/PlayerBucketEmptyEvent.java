package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server API: a player empties a bucket. */
public class PlayerBucketEmptyEvent extends PlayerBucketEvent {
	public PlayerBucketEmptyEvent(Player player, Block blockClicked) {
		super(player, blockClicked);
	}
}
