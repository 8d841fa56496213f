package org.bukkit.event.block;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server API: a block forms, such as snow or ice. */
public class BlockFormEvent extends BlockEvent {
	public BlockFormEvent(Block block) {
		super(block);
	}
}
