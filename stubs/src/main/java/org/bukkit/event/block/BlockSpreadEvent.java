package org.bukkit.event.block;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server API: a block spreads, such as fire. */
public class BlockSpreadEvent extends BlockEvent {
	public BlockSpreadEvent(Block block) {
		super(block);
	}
}
