package com.alredex.les.PrivateChest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Keeps chests and furnaces private to whoever placed them. Each has a record in customConfig.yml,
 * keyed by its world and block coordinates: the owner's UUID, whether it is public, and the UUIDs
 * of the players added to it.
 */
public class EventListener implements Listener {
	private final PrivateChest plugin;

	public EventListener(PrivateChest plugin) {
		this.plugin = plugin;
	}

	private static boolean isPrivate(Block block) {
		return block.getType() == Material.CHEST || block.getType() == Material.FURNACE;
	}

	/** No dots, since a dot nests a section. */
	private static String key(Block block) {
		return block.getWorld().getName() + "_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
	}

	/** The placer owns a new chest or furnace; a fresh record replaces any old one at that spot. */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Block block = event.getBlock();
		if (isPrivate(block)) {
			String key = key(block);
			plugin.newCustomConfig.set(key + ".owner", event.getPlayer().getUniqueId().toString());
			plugin.newCustomConfig.set(key + ".public", false);
			plugin.newCustomConfig.set(key + ".players", new ArrayList<String>());
			plugin.saveCustomConfig();
		}
	}

	/**
	 * The owner opens and applies a pending makepublic or add; anyone else opens only a public chest
	 * or furnace, or one they were added to. A block with no record stays open to all.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		FileConfiguration records = plugin.newCustomConfig;
		String key = key(block);
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK || !isPrivate(block) || !records.contains(key)) {
			return;
		}
		Player player = event.getPlayer();
		String uuid = player.getUniqueId().toString();
		if (uuid.equals(records.getString(key + ".owner"))) {
			if (plugin.makePublic.remove(player)) {
				records.set(key + ".public", true);
				plugin.saveCustomConfig();
				player.sendMessage(ChatColor.GOLD + "This chest/furnace is public now");
			} else if (plugin.givePermission.containsKey(player)) {
				List<String> players = records.getStringList(key + ".players");
				players.add(plugin.givePermission.remove(player).toString());
				records.set(key + ".players", players);
				plugin.saveCustomConfig();
				player.sendMessage(ChatColor.GOLD + "That player may open this chest/furnace now");
			}
		} else if (!records.getBoolean(key + ".public") && !records.getStringList(key + ".players").contains(uuid)) {
			event.setCancelled(true);
			player.sendMessage(ChatColor.DARK_RED + "This chest/furnace is private");
		}
	}
}
