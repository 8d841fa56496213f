package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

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

	/** The way from the piston to the first block it moves; null when it moves none or that block is off its lines. */
	public BlockFace getDirection() {
		for (BlockFace face : BlockFace.values()) {
			if (!blocks.isEmpty() && face.getModX() == Integer.signum(blocks.get(0).getX() - getBlock().getX())
					&& face.getModY() == Integer.signum(blocks.get(0).getY() - getBlock().getY())
					&& face.getModZ() == Integer.signum(blocks.get(0).getZ() - getBlock().getZ())) {
				return face;
			}
		}
		return null;
	}
}
