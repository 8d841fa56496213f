/*
 * Drives the SpawnProtect plug-in through the console-driven Server from the stubs and checks what
 * each typed line prints. Most tests first set the corners with BORDERS on one Server, then start
 * a second on the same folder. No stop line is typed, so players must join again, which is why the
 * second run begins with unchecked join lines; the corners still apply there, so the plug-in keeps
 * them in its own files.
 */
package com.alredex.les.SpawnProtect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class SpawnProtectTest {
	/** Sets the area x -10..10, z -5..5; bob, carol and the spawn are inside. */
	static final String[] BORDERS = {"op alice", null, "move alice -10 64 -5", "", "cmd alice SpawnProtect setnw", null,
			"cmd alice SpawnProtect setspawn", null, "move alice 10 64 5", "", "cmd alice SpawnProtect setse", null,
			"join bob", null, "join carol", null};

	@TempDir
	File folder;

	/**
	 * Starts the stand-in server on the folder with this plug-in and types the lines in turn, each
	 * followed by what it must print, or null where that is not checked; returns what starting printed.
	 */
	String assertPrints(String... linesAndOutputs) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Server server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader());
		// Taken before any line runs, so it holds only what loading and enabling printed, such as
		// the broadcast about missing borders.
		String started = printed.toString(StandardCharsets.UTF_8).trim();
		for (int i = 0; i < linesAndOutputs.length; i += 2) {
			printed.reset();
			server.line(linesAndOutputs[i]);
			if (linesAndOutputs[i + 1] != null) {
				assertEquals(linesAndOutputs[i + 1], printed.toString(StandardCharsets.UTF_8).trim(), linesAndOutputs[i]);
			}
		}
		return started;
	}

	@Test
	void startWritesTheMessagesAndLeavesProtectionOffWithoutBorders() throws Exception {
		// With no corners set, start broadcasts the warning and bob's break at the origin goes
		// through; the welcome appears because typing bob's name first makes him join.
		assertEquals("[broadcast] §4SpawnProtect borders not set up!", assertPrints("break bob 0 64 0", "[bob] §eWelcome to this server! Enjoy playing!"));
		Path config = folder.toPath().resolve("plugins/SpawnProtect/config.yml");
		Map<String, Object> messages = new Yaml().load(Files.readString(config));
		assertEquals(9, messages.size());
		// Changing one message in the file before the next start shows the texts are read from
		// config.yml: bob's later return to the area greets him with Hi!.
		Files.writeString(config, Files.readString(config).replace("You entered the spawn!", "Hi!"));
		assertPrints(BORDERS);
		// Bob moves to 1 64 1 inside silently, to 20 and is told he left, to 30 silently, then
		// back to the corner 10 64 5, which counts as inside. The empty start output shows the
		// corners now load.
		assertEquals("", assertPrints("join bob", null, "move bob 1 64 1", "", "move bob 20 64 0", "[bob] §eYou left the spawn, good luck on surviving!",
				"move bob 30 64 0", "", "move bob 10 64 5", "[bob] §eHi!"));
	}

	@Test
	void helpIsForOpsOnly() throws Exception {
		assertPrints("op alice", null, "join bob", null, "cmd alice SpawnProtect", "[alice] §6Available commands:\n"
				+ "[alice] §6/SpawnProtect disable: disables the plugin, i.e. for changing the spawn\n"
				+ "[alice] §6/SpawnProtect enable: re-enables the plugin, spawn is again protected\n"
				+ "[alice] §6/SpawnProtect setnw: set the north-west corner of the spawn\n"
				+ "[alice] §6/SpawnProtect setse: set the south-east corner of the spawn\n"
				+ "[alice] §6/SpawnProtect setspawn: sets the location of the spawn\n"
				+ "[alice] §6You can change what message this plugin will send in config.yml",
				"cmd bob SpawnProtect", "[bob] §cSorry, you have no permission to cast this command!");
	}

	@Test
	void cornersTurnProtectionOnOnlyTheRightWayRound() throws Exception {
		// Swapped corners, north-west at z 5, x 10 and south-east at z -5, x -10, draw both
		// warnings and leave protection off, so bob's break passes. Setting north and west to the
		// smaller z and x turns protection on.
		assertPrints("op alice", null, "join bob", null, "move alice 10 64 5", "",
				"cmd alice SpawnProtect setnw", "[alice] §aNorth set to z = 5 and west set to x = 10\n"
						+ "[alice] §6Please set up your south-east boundary to!",
				"move alice -10 64 -5", "", "cmd alice SpawnProtect setse", "[alice] §aSouth set to z = -5 and east set to x = -10\n"
						+ "[alice] §4Make sure you set your south boundary south from your north boundary!\n"
						+ "[alice] §4Make sure you set your east boundary east from your west boundary!",
				"break bob 0 64 0", "",
				"cmd alice SpawnProtect setnw", "[alice] §aNorth set to z = -5 and west set to x = -10",
				"move alice 10 64 5", null, "cmd alice SpawnProtect setse", "[alice] §aSouth set to z = 5 and east set to x = 10\n"
						+ "[alice] §aSafeSpawn borders set up correctly",
				"break bob 0 64 0", "[bob] §cYou cannot break any blocks in the spawn!\ncancelled");
	}

	@Test
	void disableSwitchesEveryProtectionOffUntilEnable() throws Exception {
		// After disable no line prints cancelled and the explosion destroys the block at the
		// origin; a second disable or enable is only reported.
		assertPrints(BORDERS);
		assertPrints("op alice", null, "join bob", null,
				"cmd alice SpawnProtect disable", "[alice] §aPlugin disabled, spawn can now be changed!",
				"cmd alice SpawnProtect disable", "[alice] §cPlugin was already disabled",
				"move bob 20 64 0", "", "break bob 0 64 0", "", "place bob STONE 0 64 0", "", "ignite bob 0 64 0", "",
				"burn 0 64 0", "", "spread 0 64 0", "", "form 0 64 0", "", "flow 20 64 0 0 64 0", "",
				"empty bob 0 64 0", "", "fill bob 0 64 0", "", "spawn 0 64 0", "", "damage alice", "", "hit alice bob", "",
				"extend 0 64 0", "", "retract 0 64 0", "", "explode 0 64 0 0 64 0", "destroys: 0 64 0",
				"cmd alice SpawnProtect enable", "[alice] §aPlugin re-enabled, spawn is again protected!",
				"cmd alice SpawnProtect enable", "[alice] §cPlugin was already enabled",
				"break bob 0 64 0", "[bob] §cYou cannot break any blocks in the spawn!\ncancelled");
	}

	@Test
	void newPlayersAreSentToTheSpawnAndWelcomed() throws Exception {
		assertPrints("op alice", null, "move alice 3 70 4", "", "cmd alice SpawnProtect setspawn", "[alice] §aNew spawn point set.");
		// A fresh Server on the same folder still knows the spawn: bob's first join teleports him
		// to 3 70 4 and welcomes him, while his second join in that run only says welcome back.
		assertPrints("join bob", "[bob] teleported to world 3.0 70.0 4.0\n[bob] §eWelcome to this server! Enjoy playing!",
				"join bob", "[bob] §eWelcome back!");
	}

	@Test
	void nonOpsCannotChangeBlocksInside() throws Exception {
		assertPrints(BORDERS);
		// Edges are inclusive and ops are exempt: x 10 and z -5 are inside, x 11 and z -6 or 6 are
		// outside, and alice may break, place and empty inside.
		assertPrints("op alice", null, "join bob", null,
				"break bob 10 64 5", "[bob] §cYou cannot break any blocks in the spawn!\ncancelled",
				"break bob 11 64 5", "", "break alice 0 64 0", "",
				"place bob STONE -10 64 -5", "[bob] §cYou cannot place any blocks in the spawn!\ncancelled",
				"place bob STONE -10 64 -6", "", "place alice STONE 0 64 0", "",
				"empty bob 0 64 0", "[bob] §cYou cannot empty your bucket in the spawn!\ncancelled",
				"fill bob 0 64 0", "[bob] §cYou cannot fill your bucket in the spawn!\ncancelled",
				"fill bob 0 64 6", "", "empty alice 0 64 0", "");
	}

	@Test
	void fireFormingFlowsAndCreaturesAreStoppedInside() throws Exception {
		assertPrints(BORDERS);
		// An ignite with - has no player and passes; burn, spread and form inside are cancelled
		// silently; a flow is stopped only into the area, from 11 to 10; a spawn at z 5.5 lies in
		// block row 5, inside, while z 6 is outside.
		assertPrints("join bob", null,
				"ignite bob 0 64 0", "[bob] §cYou cannot set any blocks in the spawn on fire!\ncancelled",
				"ignite - 0 64 0", "", "ignite bob 0 64 9", "",
				"burn 0 64 0", "cancelled", "burn 0 64 9", "", "spread 0 64 0", "cancelled", "form 0 64 0", "cancelled",
				"form 11 64 0", "", "flow 11 64 0 10 64 0", "cancelled", "flow 10 64 0 11 64 0", "",
				"spawn 0.5 64 5.5", "cancelled", "spawn 0.5 64 6", "");
	}

	@Test
	void playersInsideAreNotHurtNorHurtOthers() throws Exception {
		assertPrints(BORDERS);
		// Carol is moved outside first; a hit between bob, inside, and her is cancelled with the
		// message to bob, while carol, outside, takes damage with no reply.
		assertPrints("join bob", null, "join carol", null,
				"damage bob", "[bob] §aDamage repelled, you cannot take any damage in the spawn!\ncancelled",
				"move carol 30 64 0", null,
				"hit bob carol", "[bob] §cYou cannot hurt any players that are in the spawn!\ncancelled",
				"damage carol", "");
	}

	@Test
	void pistonsTouchingTheAreaAreStopped() throws Exception {
		assertPrints(BORDERS);
		// A piston at the origin is stopped with nothing to move; retracting from 11 a block at
		// 10, inside, is stopped; pushing from 11 a block at 12 passes; piston at -12 with block
		// at -11 is expected to be stopped.
		assertPrints("extend 0 64 0", "cancelled", "retract 11 64 0 10 64 0", "cancelled", "extend 11 64 0 12 64 0", "",
				"extend -12 64 0 -11 64 0", "cancelled");
	}

	@Test
	void explosionsSpareTheBlocksInside() throws Exception {
		assertPrints(BORDERS);
		// Of the three listed blocks only 10 64 0 lies inside, and it is left out of what the
		// explosion destroys.
		assertPrints("explode 11 64 0 10 64 0 11 64 0 -10 64 -6", "destroys: 11 64 0, -10 64 -6");
	}

	@Test
	void wrongUseIsAnswered() throws Exception {
		// The console is turned away, and both an unknown word and an extra argument after setnw
		// get the unknown-command reply.
		assertPrints("op alice", null, "cmd console SpawnProtect", "[console] §4Sorry, Console-commands are not supported yet!",
				"cmd alice SpawnProtect foo", "[alice] §4Unknown command! Type /SpawnProtect for info",
				"cmd alice SpawnProtect setnw now", "[alice] §4Unknown command! Type /SpawnProtect for info");
	}
}
