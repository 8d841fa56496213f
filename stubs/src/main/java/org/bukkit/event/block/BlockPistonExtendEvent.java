package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server API: a piston extends. */
public class BlockPistonExtendEvent extends BlockPistonEvent {
	public BlockPistonExtendEvent(Block piston, List<Block> blocks) {
		super(piston, blocks);
	}
}
