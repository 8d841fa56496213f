/*
 * Protects a rectangular spawn area, bounded on the x and z axes and covering every y level, by
 * cancelling or trimming server events that fall inside it while protection is on. onEnable fills
 * in default chat messages, loads the four borders from the config and registers this instance as
 * its own listener. The command handler lets permitted players toggle protection, store the two
 * opposite corners and record a spawn point. Every event handler except the join handler uses the
 * same inclusive test, westBorder <= x <= eastBorder and northBorder <= z <= southBorder, against
 * the shared border fields and the enabled flag.
 */
package com.alredex.les.SpawnProtect;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its only listener, so the command handler and every event handler
 * read and write the same border fields and flag.
 */
public class SpawnProtect extends JavaPlugin implements Listener {

	/**
	 * Master switch for the protection handlers. It is set false at startup when any border key is
	 * missing, and changed by the enable, disable, setnw and setse commands.
	 */
	boolean enabled;
	/**
	 * Block z of the north edge. North is the smaller z, so a valid area has northBorder <
	 * southBorder, as the corner commands check.
	 */
	int northBorder;
	int southBorder;
	/**
	 * Block x of the west edge, the smaller x. All four bounds are inclusive, so borders x = 10 to
	 * x = 12 protect three columns.
	 */
	int westBorder;
	int eastBorder;

	@Override
	public void onEnable() {
		// Copies any defaults bundled with the plugin into the loaded config and writes it out
		// before the message keys are checked.
		getConfig().options().copyDefaults(true);
		saveConfig();

		// Initialize messages
		if (!this.getConfig().contains("enterMessage")) {
			// Each message key is added only when absent, so text an admin already edited survives
			// a restart. The '&' marks color codes, which the handlers translate when sending.
			this.getConfig().set("enterMessage", "&eYou entered the spawn!");
		}
		if (!this.getConfig().contains("exitMessage")) {
			this.getConfig().set("exitMessage", "&eYou left the spawn, good luck on surviving!");
		}
		if (!this.getConfig().contains("removeBlockMessage")) {
			this.getConfig().set("removeBlockMessage", "&cYou cannot break any blocks in the spawn!");
		}
		if (!this.getConfig().contains("placeBlockMessage")) {
			this.getConfig().set("placeBlockMessage", "&cYou cannot place any blocks in the spawn!");
		}
		if (!this.getConfig().contains("igniteBlockMessage")) {
			this.getConfig().set("igniteBlockMessage", "&cYou cannot set any blocks in the spawn on fire!");
		}
		if (!this.getConfig().contains("emptyBucketMessage")) {
			this.getConfig().set("emptyBucketMessage", "&cYou cannot empty your bucket in the spawn!");
		}
		if (!this.getConfig().contains("fillBucketMessage")) {
			this.getConfig().set("fillBucketMessage", "&cYou cannot fill your bucket in the spawn!");
		}
		if (!this.getConfig().contains("damageRepelMessage")) {
			this.getConfig().set("damageRepelMessage", "&aDamage repelled, you cannot take any damage in the spawn!");
		}
		if (!this.getConfig().contains("damageDeniedMessage")) {
			this.getConfig().set("damageDeniedMessage", "&cYou cannot hurt any players that are in the spawn!");

		}
		// Writes the added message defaults back so they appear in the file for editing.
		saveConfig();

		// Try to read borders
		if (getConfig().get("northBorder") != null
				&& getConfig().get("eastBorder") != null
				&& getConfig().get("westBorder") != null
				&& getConfig().get("southBorder") != null) {
			// All four keys must be present before protection turns on, because with any one
			// missing the area has no defined edge.
			enabled = true;

			// setnw and setse store these keys as whole block coordinates, which is why they are
			// read back as Integer.
			northBorder = (Integer) getConfig().get("northBorder");
			southBorder = (Integer) getConfig().get("southBorder");
			eastBorder = (Integer) getConfig().get("eastBorder");
			westBorder = (Integer) getConfig().get("westBorder");
		} else {
			// Protection stays off until both corners are set by command.
			Bukkit.getServer().broadcastMessage(
					ChatColor.DARK_RED + "SpawnProtect borders not set up!");
			enabled = false;
		}

		// Register the events
		PluginManager pm = Bukkit.getServer().getPluginManager();
		// Registering the plugin as its own listener makes every @EventHandler method below
		// receive events from now on.
		pm.registerEvents(this, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Only players can run these commands, because setnw, setse and setspawn read the sender's
		// location.
		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(
					ChatColor.DARK_RED
							+ "Sorry, Console-commands are not supported yet!");
		} else {
			Player player = (Player) sender;
			// The name is matched case-insensitively. The method always returns true, so Bukkit
			// never prints the command's usage text.
			if (cmd.getName().equalsIgnoreCase("SpawnProtect")) {
				// With no argument, help is printed, gated by the base spawnprotect permission.
				// Each subcommand checks its own permission node instead.
				if (args.length == 0) {
					if (player.hasPermission("spawnprotect")) {
						player.sendMessage(ChatColor.GOLD
								+ "Available commands:");
						player.sendMessage(ChatColor.GOLD
								+ "/SpawnProtect disable: disables the plugin, i.e. for changing the spawn");
						player.sendMessage(ChatColor.GOLD
								+ "/SpawnProtect enable: re-enables the plugin, spawn is again protected");
						player.sendMessage(ChatColor.GOLD
								+ "/SpawnProtect setnw: set the north-west corner of the spawn");
						player.sendMessage(ChatColor.GOLD
								+ "/SpawnProtect setse: set the south-east corner of the spawn");
						player.sendMessage(ChatColor.GOLD
								+ "/SpawnProtect setspawn: sets the location of the spawn");
						player.sendMessage(ChatColor.GOLD
								+ "You can change what message this plugin will send in config.yml");
					} else {
						player.sendMessage(ChatColor.RED
								+ "Sorry, you have no permission to cast this command!");
					}
				} else if (args.length == 1) {
					// disable and enable only flip the flag in memory and leave the borders and
					// config untouched. A restart turns protection back on whenever all four
					// borders are stored.
					if (args[0].equalsIgnoreCase("disable")) {
						if (player.hasPermission("spawnprotect.disable")) {
							if (enabled) {
								enabled = false;
								player.sendMessage(ChatColor.GREEN
										+ "Plugin disabled, spawn can now be changed!");
							} else {
								player.sendMessage(ChatColor.RED
										+ "Plugin was already disabled");
							}
						} else {
							player.sendMessage(ChatColor.RED
									+ "Sorry, you have no permission to cast this command!");
						}
					} else if (args[0].equalsIgnoreCase("enable")) {
						if (player.hasPermission("spawnprotect.enable")) {
							if (!enabled) {
								enabled = true;
								player.sendMessage(ChatColor.GREEN
										+ "Plugin re-enabled, spawn is again protected!");
							} else {
								player.sendMessage(ChatColor.RED
										+ "Plugin was already enabled");
							}
						} else {
							player.sendMessage(ChatColor.RED
									+ "Sorry, you have no permission to use this command!");
						}
					} else if (args[0].equalsIgnoreCase("setnw")) {
						if (player.hasPermission("spawnprotect.setnw")) {
							// These locals shadow the fields, so the fields change only after both
							// corners pass the order check. Example: standing at block x = -20, z
							// = -30 stores northBorder -30 and westBorder -20.
							int northBorder = player.getLocation().getBlockZ();
							int westBorder = player.getLocation().getBlockX();

							getConfig().set("northBorder", northBorder);
							getConfig().set("westBorder", westBorder);
							// Saved immediately, so the corner persists even while the area is
							// incomplete and protection stays off.
							saveConfig();

							player.sendMessage(ChatColor.GREEN + "North set to z = " + northBorder
									+ " and west set to x = " + westBorder);

							// Only southBorder is tested here, because setse writes south and east
							// together.
							if (getConfig().get("southBorder") == null) {
								player.sendMessage(ChatColor.GOLD + "Please set up your south-east boundary to!");
								enabled = false;
							} else if (getConfig().get("northBorder") != null
									&& getConfig().get("eastBorder") != null
									&& getConfig().get("westBorder") != null
									&& getConfig().get("southBorder") != null) {
								// The area is valid only when both axes are strictly ordered.
								// Example: north -30, south 30, west -20, east 20 passes and loads
								// all four fields. North 40 with south 30 fails, and the check
								// below turns protection off.
								if (getConfig().getInt("northBorder") < getConfig().getInt("southBorder")
										&& getConfig().getInt("westBorder") < getConfig().getInt("eastBorder")) {
									player.sendMessage(ChatColor.GREEN + "SafeSpawn borders setup correctly");
									enabled = true;
									this.northBorder = northBorder;
									this.westBorder = westBorder;
									this.southBorder = getConfig().getInt("southBorder");
									this.eastBorder = getConfig().getInt("eastBorder");
								}
								// The two axis checks are separate, so the player hears about each
								// reversed axis, and either one alone disables protection.
								if (getConfig().getInt("northBorder") > getConfig().getInt("southBorder")) {
									player.sendMessage(ChatColor.DARK_RED + "Make sure you set your north boundary north from your south boundary!");
									enabled = false;
								}
								if (getConfig().getInt("westBorder") > getConfig().getInt("eastBorder")) {
									player.sendMessage(ChatColor.DARK_RED + "Make sure you set your west boundary west from your east boundary!");
									enabled = false;
								}
							}
							
						} else {
							player.sendMessage(ChatColor.RED
									+ "Sorry, you have no permission to cast this command!");
						}
					} else if (args[0].equalsIgnoreCase("setse")) {
						if (player.hasPermission("spawnprotect.setse")) {
							// Mirror of setnw: the player's block marks the south-east corner, the
							// one with the larger z and larger x.
							int southBorder = player.getLocation().getBlockZ();
							int eastBorder = player.getLocation().getBlockX();

							player.sendMessage(ChatColor.GREEN + "South set to z = " + southBorder
									+ " and east set to x = " + eastBorder);

							getConfig().set("southBorder", southBorder);
							getConfig().set("eastBorder", eastBorder);
							saveConfig();

							// northBorder stands in for the whole north-west corner, because setnw
							// writes it together with westBorder.
							if (getConfig().get("northBorder") == null) {
								player.sendMessage(ChatColor.GOLD + "Please setup your north-west boundary to!");
								enabled = false;
							} else if (getConfig().get("northBorder") != null
									&& getConfig().get("eastBorder") != null
									&& getConfig().get("westBorder") != null
									&& getConfig().get("southBorder") != null) {
								// This is the same strict order test as in setnw. On success, the
								// other corner's fields are reloaded from the config too, since
								// onEnable may have left them unset.
								if (getConfig().getInt("northBorder") < getConfig().getInt("southBorder")
										&& getConfig().getInt("westBorder") < getConfig().getInt("eastBorder")) {
									player.sendMessage(ChatColor.GREEN + "SafeSpawn borders set up correctly");
									enabled = true;
									this.southBorder = southBorder;
									this.eastBorder = eastBorder;
									this.northBorder = getConfig().getInt("northBorder");
									this.westBorder = getConfig().getInt("westBorder");
								}
								if (getConfig().getInt("northBorder") > getConfig().getInt("southBorder")) {
									player.sendMessage(ChatColor.DARK_RED + "Make sure you set your south boundary south from your north boundary!");
									enabled = false;
								}
								if (getConfig().getInt("westBorder") > getConfig().getInt("eastBorder")) {
									player.sendMessage(ChatColor.DARK_RED + "Make sure you set your east boundary east from your west boundary!");
									enabled = false;
								}
							}
						} else {
							player.sendMessage(ChatColor.RED
									+ "Sorry, you have no permission to cast this command!");
						}
					} else if (args[0].equalsIgnoreCase("setspawn")) {
						if (player.hasPermission("spawnprotect.setspawn")) {
							// Stores the exact position, including fractional coordinates and
							// facing, under spawn.*, which onPlayerJoin reads back. This point is
							// independent of the protected area's borders.
							Location location = player.getLocation();
							getConfig().set("spawn.world",
									location.getWorld().getName());
							getConfig().set("spawn.X", location.getX());
							getConfig().set("spawn.Y", location.getY());
							getConfig().set("spawn.Z", location.getZ());
							getConfig().set("spawn.Yaw", location.getYaw());
							getConfig().set("spawn.Pitch", location.getPitch());
							saveConfig();
							player.sendMessage(ChatColor.GREEN
									+ "New spawn point set.");
						} else {
							player.sendMessage(ChatColor.RED
									+ "Sorry, you have no permission to cast this command!");
						}
					} else {
						player.sendMessage(ChatColor.DARK_RED
								+ "Unknown command! Type /SpawnProtect for info");
					}
				} else if (args.length == 2) {
					// Two arguments get the same unknown-command reply. Three or more get no
					// reply.
					player.sendMessage(ChatColor.DARK_RED
							+ "Unknown command! Type /SpawnProtect for info");
				}
			}
		}
		return true;
	}

	/**
	 * Are you moving into the spawn?
	 * @param event PlayerMoveEvent
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		if (enabled) {
			Player player = event.getPlayer();

			// getTo is the destination and the player's location is still the starting point, so
			// comparing the two detects boundary crossings. Block coordinates are used, as in the
			// other handlers.
			int ax = event.getTo().getBlockX();
			int bx = player.getLocation().getBlockX();
			int az = event.getTo().getBlockZ();
			int bz = player.getLocation().getBlockZ();

			// The enter message is sent only when the destination block is inside and the start
			// block is outside. Example with borders x -20..20 and z -30..30: moving from x = 21
			// to x = 20 at z = 0 enters, while moves within the area send nothing.
			if (westBorder <= ax && ax <= eastBorder && northBorder <= az
					&& az <= southBorder
					&& !(westBorder <= bx && bx <= eastBorder
							&& northBorder <= bz && bz <= southBorder)) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						this.getConfig().getString("enterMessage")));
			}
			// Exit is the reverse case: start inside, destination outside. Turning the head or
			// moving within one block column leaves both tests unchanged, so nothing is sent.
			if (!(westBorder <= ax && ax <= eastBorder && northBorder <= az
					&& az <= southBorder)
					&& westBorder <= bx && bx <= eastBorder
					&& northBorder <= bz && bz <= southBorder) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						this.getConfig().getString("exitMessage")));
			}
		}
	}
	

	/**
	 * Is the player trying to remove a block?
	 * @param event BlockBreakEvent
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		if (enabled) {
			// Players with spawnprotect.editspawn skip the check, so builders can still edit the
			// spawn while protection is on.
			if (event.getPlayer().hasPermission("spawnprotect.editspawn")) {
				return;
			}
			// Only x and z are compared, so the protection covers every y level of each column.
			int x = event.getBlock().getX();
			int z = event.getBlock().getZ();

			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {

				// Cancelling keeps the block in place. The message is read from the config on
				// every event rather than cached.
				event.setCancelled(true);
				String removeBlockMessage = ChatColor
						.translateAlternateColorCodes('&', this.getConfig()
								.getString("removeBlockMessage"));
				event.getPlayer().sendMessage(removeBlockMessage);
			}
		}
	}

	/**
	 * Is the player trying to place a block?
	 * @param event BlockPlaceEvent
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		if (enabled) {
			// This uses the same bypass and test as breaking. The checked block is the one being
			// placed, so placing into the area from outside is also stopped.
			if (event.getPlayer().hasPermission("spawnprotect.editspawn")) {
				return;
			}
			int x = event.getBlock().getX();
			int z = event.getBlock().getZ();

			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {

				event.setCancelled(true);
				String placeBlockMessage = ChatColor
						.translateAlternateColorCodes('&', this.getConfig()
								.getString("placeBlockMessage"));
				event.getPlayer().sendMessage(placeBlockMessage);
			}
		}
	}

	/**
	 * Is a block burning down in the spawn? Cancel it.
	 * @param event BlockBurnEvent
	 */
	@EventHandler
	public void onBlockBurn(BlockBurnEvent event) {
		if (enabled) {

			// A burn has no player, so there is no bypass and no message; blocks inside simply
			// don't burn away.
			int x = event.getBlock().getX();
			int z = event.getBlock().getZ();

			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {

				event.setCancelled(true);
			}
		}
	}

	/**
	 * Is a player trying to ignite a block in the spawn?
	 * @param event BlockIgniteEvent
	 */
	@EventHandler
	public void onBlockIgnite(BlockIgniteEvent event) {
		// Only ignitions with a player are handled. Causes that report no player, such as
		// lightning, skip this handler entirely.
		if (event.getPlayer() != null
				&& !event.getPlayer()
						.hasPermission("spawnprotect.editspawn")) {
			if (enabled) {

				int x = event.getBlock().getX();
				int z = event.getBlock().getZ();

				if (westBorder <= x && x <= eastBorder && northBorder <= z
						&& z <= southBorder) {

					event.setCancelled(true);
					String igniteBlockMessage = ChatColor
							.translateAlternateColorCodes('&', this.getConfig()
									.getString("igniteBlockMessage"));
					event.getPlayer().sendMessage(igniteBlockMessage);
				}
			}
		}
	}

	/**
	 * Is a block spreading in the spawn, i.e. fire. Cancel it.
	 * @param event BlockSpreadEvent
	 */
	@EventHandler
	public void onBlockSpread(BlockSpreadEvent event) {
		if (enabled) {
			// The checked block is the one being changed by the spread.
			int x = event.getBlock().getX();
			int z = event.getBlock().getZ();
			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Is a block forming in the spawn? Cancel it.
	 * @param event BlockFormEvent
	 */
	@EventHandler
	public void onBlockForm(BlockFormEvent event) {
		if (enabled) {
			// Any block forming inside the area is stopped, whatever its source.
			int x = event.getBlock().getX();
			int z = event.getBlock().getZ();
			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Is something flowing into a block in the spawn? Cancel it.
	 * @param event BlockFromToEvent
	 */
	@EventHandler
	public void onBlockFromTo(BlockFromToEvent event) {
		if (enabled) {
			// The destination block is tested, so liquid can't flow into any block of the area.
			// Flow from inside to a block outside is allowed.
			int x = event.getToBlock().getX();
			int z = event.getToBlock().getZ();
			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Player is trying to empty a bucket in the spawn? Cancel it.
	 * @param event PlayerBucketEmptyEvent
	 */
	@EventHandler
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
		// The bypass is checked before enabled here, unlike the block handlers, with the same
		// outcome.
		if (event.getPlayer().hasPermission("spawnprotect.editspawn")) {
			return;
		}
		if (enabled) {
			// The test uses the block the player clicked.
			int x = event.getBlockClicked().getX();
			int z = event.getBlockClicked().getZ();
			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);
				String emptyBucketMessage = ChatColor
						.translateAlternateColorCodes('&', this.getConfig()
								.getString("emptyBucketMessage"));
				event.getPlayer().sendMessage(emptyBucketMessage);
			}
		}
	}

	/**
	 * Is player trying to fill a bucket in the spawn? Cancel it.
	 * @param event PlayerBucketFillEvent
	 */
	@EventHandler
	public void onPlayerBucketFill(PlayerBucketFillEvent event) {
		// Same bypass and clicked-block test as emptying a bucket.
		if (event.getPlayer().hasPermission("spawnprotect.editspawn")) {
			return;
		}
		if (enabled) {
			int x = event.getBlockClicked().getX();
			int z = event.getBlockClicked().getZ();
			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);
				String fillBucketMessage = ChatColor
						.translateAlternateColorCodes('&', this.getConfig()
								.getString("fillBucketMessage"));
				event.getPlayer().sendMessage(fillBucketMessage);
			}
		}
	}

	/**
	 * Is a mob spawning in the spawn? Cancel it.
	 * @param event CreatureSpawnEvent
	 */
	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent event) {
		// Any creature spawn inside the area is cancelled whatever its reason.
		if (enabled && event.getEntity() != null) {

			int x = event.getEntity().getLocation().getBlockX();
			int z = event.getEntity().getLocation().getBlockZ();

			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Is a player taking damage in the spawn? Cancel it.
	 * @param event EntityDamageEvent
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		// Only players are shielded; other entities inside can still be hurt. Every damage cause
		// counts, and the victim gets the message each time.
		if (enabled && event.getEntity() instanceof Player) {

			int x = event.getEntity().getLocation().getBlockX();
			int z = event.getEntity().getLocation().getBlockZ();

			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);

				Player player = (Player) event.getEntity();
				String damageRepelMessage = ChatColor
						.translateAlternateColorCodes('&', this.getConfig()
								.getString("damageRepelMessage"));
				player.sendMessage(damageRepelMessage);
			}
		}
	}

	/**
	 * Is damage dealt by an entity standing in the spawn? Cancel it, and tell the damager if it is a player.
	 * @param event EntityDamageByEntityEvent
	 */
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
		// The position tested is the damager's, not the victim's. A player standing inside can't
		// hurt anyone anywhere. A hit from outside on a player inside is still stopped by
		// onEntityDamage, since Bukkit also delivers this event to handlers of its parent
		// EntityDamageEvent.
		if (event.getDamager() instanceof Player
				&& ((Player) event.getDamager()).hasPermission("spawnprotect.editspawn")) {
			return;
		}
		if (enabled) {
			Entity damager = event.getDamager();
			int x = damager.getLocation().getBlockX();
			int z = damager.getLocation().getBlockZ();
			if (westBorder <= x && x <= eastBorder && northBorder <= z
					&& z <= southBorder) {
				event.setCancelled(true);

				// Non-player damagers, such as mobs, are cancelled silently.
				if (event.getDamager() instanceof Player) {
					Player player = (Player) event.getDamager();
					String damageDeniedMessage = ChatColor
							.translateAlternateColorCodes('&', this.getConfig()
									.getString("damageDeniedMessage"));
					player.sendMessage(damageDeniedMessage);
				}
			}
		}
	}

	/**
	 * Is a piston extending in the spawn? Cancel it.
	 * @param event BlockPistonExtendEvent
	 */
	@EventHandler
	public void onPistonExtend(BlockPistonExtendEvent event) {
		if (enabled) {
			// The piston's own block is tested first. Then each pushed block is tested both where
			// it is and one step along the push. Example: with borders ending at x = 20, a block
			// at x = 21 pushed west lands on x = 20, so the push is cancelled.
			List<Block> blocks = event.getBlocks();

			Block piston = event.getBlock();
			int ax = piston.getX();
			int az = piston.getZ();

			if (westBorder <= ax && ax <= eastBorder && northBorder <= az
					&& az <= southBorder) {
				event.setCancelled(true);
			}

			// Also cancels if any block the piston moves is inside now or once pushed. The loop keeps
			// going after a cancel, which changes nothing.
			for (Block block : blocks) {
				int bx = block.getX();
				int bz = block.getZ();

				if (westBorder <= bx && bx <= eastBorder && northBorder <= bz
						&& bz <= southBorder) {
					event.setCancelled(true);
				}

				// getModX and getModZ are each -1, 0 or 1, giving the block's next spot. For an up
				// or down push both are 0, so the same column is tested again.
				bx += event.getDirection().getModX();
				bz += event.getDirection().getModZ();
				if (westBorder <= bx && bx <= eastBorder && northBorder <= bz
						&& bz <= southBorder) {
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Is a piston retracting in the spawn? Cancel it.
	 * @param event BlockPistonRetractEvent
	 */
	@EventHandler
	public void onPistonRetract(BlockPistonRetractEvent event) {
		if (enabled) {
			// Retraction tests the piston and each pulled block where it is now, not where it
			// lands.
			List<Block> blocks = event.getBlocks();

			Block piston = event.getBlock();
			int ax = piston.getX();
			int az = piston.getZ();

			if (westBorder <= ax && ax <= eastBorder && northBorder <= az
					&& az <= southBorder) {
				event.setCancelled(true);
			}

			for (Block block : blocks) {
				int bx = block.getX();
				int bz = block.getZ();

				if (westBorder <= bx && bx <= eastBorder && northBorder <= bz
						&& bz <= southBorder) {
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Is a player joining the server? If it is a new player, then teleport him to the spawn-point.
	 * @param event PlayerJoinEvent
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {

		// Runs whether protection is on or off.
		Player player = event.getPlayer();

		// hasPlayedBefore is false only on a player's first join, so returning players keep their
		// saved position.
		if (!player.hasPlayedBefore()) {

			// Built from the keys written by setspawn; before setspawn there is no spawn to go to.
			if (this.getConfig().get("spawn.world") != null) {
				// Yaw and pitch are read with getDouble and narrowed back to float, which is what
				// Location takes.
				Location spawn = new Location(Bukkit.getServer().getWorld(
						(String) this.getConfig().get("spawn.world")), this
						.getConfig().getDouble("spawn.X"), this.getConfig()
						.getDouble("spawn.Y"),
						this.getConfig().getDouble("spawn.Z"),
						(float) this.getConfig().getDouble("spawn.Yaw"),
						(float) this.getConfig().getDouble("spawn.Pitch"));
				player.teleport(spawn);
			}
			player.sendMessage(ChatColor.YELLOW
					+ "Welcome to this server! Enjoy playing!");
		} else {
			player.sendMessage(ChatColor.YELLOW + "Welcome back!");
		}
	}

	/**
	 * Is an entity exploding near the spawn? Keep the blocks in the spawn intact.
	 * @param event EntityExplodeEvent
	 */
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event) {
		if (enabled) {
			// Matches are collected first and removed after the loop, because removing from
			// blockList while iterating over it could throw ConcurrentModificationException. The
			// explosion still happens and breaks blocks outside the area; only blocks inside
			// survive.
			ArrayList<Block> dontExplodeBlocks = new ArrayList<Block>();
			for (Block block : event.blockList()) {
				if (westBorder <= block.getX() && block.getX() <= eastBorder
						&& northBorder <= block.getZ()
						&& block.getZ() <= southBorder) {
					dontExplodeBlocks.add(block);
				}
			}
			for (Block block : dontExplodeBlocks) {
				event.blockList().remove(block);
			}
		}
	}
}
