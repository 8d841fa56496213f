package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server API: a piston, the event's block, moves the listed blocks. */
public class BlockPistonEvent extends BlockEvent {
	private final List<Block> blocks;

	public BlockPistonEvent(Block piston, List<Block> blocks) {
		super(piston);
		this.blocks = blocks;
	}

	public List<Block> getBlocks() {
		return blocks;
	}
}
