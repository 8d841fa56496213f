package org.bukkit.event.block;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server API: liquid flows from a block into the next. */
public class BlockFromToEvent extends BlockEvent {
	private final Block toBlock;

	public BlockFromToEvent(Block block, Block toBlock) {
		super(block);
		this.toBlock = toBlock;
	}

	public Block getToBlock() {
		return toBlock;
	}
}
