package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server API: a player uses a bucket on the clicked block. */
public class PlayerBucketEvent extends PlayerEvent {
	private final Block blockClicked;

	public PlayerBucketEvent(Player player, Block blockClicked) {
		super(player);
		this.blockClicked = blockClicked;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}
}
