package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** Stand-in for the Minecraft server API: a piston, the event's block, moves the listed blocks. */
public class BlockPistonEvent extends BlockEvent {
	private final List<Block> blocks;
	/** The way from the piston to the first block it moves; null when it moves none or that block is off its lines. */
	private BlockFace direction;

	public BlockPistonEvent(Block piston, List<Block> blocks) {
		super(piston);
		this.blocks = blocks;
		if (!blocks.isEmpty()) {
			Block first = blocks.get(0);
			for (BlockFace face : BlockFace.values()) {
				if (face.getModX() == Integer.signum(first.getX() - piston.getX())
						&& face.getModY() == Integer.signum(first.getY() - piston.getY())
						&& face.getModZ() == Integer.signum(first.getZ() - piston.getZ())) {
					direction = face;
				}
			}
		}
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	public BlockFace getDirection() {
		return direction;
	}
}
