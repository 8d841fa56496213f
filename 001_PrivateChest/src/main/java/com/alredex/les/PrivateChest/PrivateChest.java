/*
 * Bukkit plugin entry point that tracks one pending chest action per player. On enable it loads
 * customConfig.yml from the data folder, writes it back, and registers an EventListener built with
 * this plugin instance. The /privatechest command records either a pending make-public request or
 * a pending access grant for another player's UUID, and choosing one clears the other.
 */
package com.alredex.les.PrivateChest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PrivateChest extends JavaPlugin implements Listener {
	public final EventListener el = new EventListener(this);
	File customConfig;
	FileConfiguration newCustomConfig;
	/**
	 * Players waiting to make their next opened container public; the contains check in onCommand
	 * keeps it free of duplicates.
	 */
	public List<Player> makePublic = new ArrayList<Player>();
	/**
	 * Maps each requesting player to the UUID they want to grant access to; a later add replaces
	 * the earlier target.
	 */
	public HashMap<Player, UUID> givePermission = new HashMap<Player, UUID>();
	public Player targetPlayer = null;
	
	@Override
	public void onEnable() {
		customConfig = new File(getDataFolder(), "customConfig.yml");
	    newCustomConfig = YamlConfiguration.loadConfiguration(customConfig);
		// Saving right after loading creates the file if it does not exist yet.
		this.saveCustomConfig();
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(this.el, this);
	}
		
	public void saveCustomConfig() {
	    try {
	    	newCustomConfig.save(customConfig);
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders such as the console get false, which makes Bukkit show the command's
		// usage text.
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("privatechest")){ // If the player typed /privatechest then do the following..
			if (args.length == 0) {
				player.sendMessage(ChatColor.GOLD + "Available commands:");
				player.sendMessage(ChatColor.GOLD + "/privatechest makepublic: makes the next chest/furnace you open public");
				player.sendMessage(ChatColor.GOLD + "/privatechest add <player>: allows the player to open this chest/furnace");
			} else if (args[0].equalsIgnoreCase("makepublic")) {
				if (this.givePermission.containsKey(player)) {
					this.givePermission.remove(player);
				}
				if (!this.makePublic.contains(player)) {
					this.makePublic.add(player);
				}
				player.sendMessage(ChatColor.GOLD + "Open a chest or furnace you own to make it public");
			} else if (args[0].equalsIgnoreCase("add")) {
				if (args.length == 1) {
					player.sendMessage(ChatColor.DARK_RED + "Please give a player");
				} else {
					if (this.makePublic.contains(player)) {
						this.makePublic.remove(player);
					}
					
					OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(args[1]);
					// Looking up a player by name returns an object even for unknown names, so
					// hasPlayedBefore checks that the name belongs to someone who has joined.
					if (!targetPlayer.hasPlayedBefore()) {
						player.sendMessage(ChatColor.DARK_RED + "We do not recognise " + args[1] + " as a player");
					} else {
						UUID targetPlayerUUID = targetPlayer.getUniqueId();
						this.givePermission.put(player, targetPlayerUUID);
						player.sendMessage(ChatColor.GOLD + "Open a chest/furnace you own to give " + targetPlayer.getName() + " permission to open this chest");
					}
				}
			}
		}
	// Unknown subcommands get no reply but still return true.
	return true;
	}
}
