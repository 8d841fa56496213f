package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server API: a piston retracts. */
public class BlockPistonRetractEvent extends BlockPistonEvent {
	public BlockPistonRetractEvent(Block piston, List<Block> blocks) {
		super(piston, blocks);
	}
}
