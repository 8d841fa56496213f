package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server API: a player fills a bucket. */
public class PlayerBucketFillEvent extends PlayerBucketEvent {
	public PlayerBucketFillEvent(Player player, Block blockClicked) {
		super(player, blockClicked);
	}
}
