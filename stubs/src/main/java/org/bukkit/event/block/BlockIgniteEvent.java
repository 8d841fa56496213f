package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server API: a block is set on fire, by a player or by nothing (null). */
public class BlockIgniteEvent extends BlockEvent {
	private final Player player;

	public BlockIgniteEvent(Block block, Player player) {
		super(block);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
