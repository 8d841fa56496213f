/*
 * Drives the PrivateChest plug-in through the console-driven Server from the stubs: each test
 * types lines such as place, open and cmd, and compares what each one prints. Every test gets a
 * fresh temporary folder. A test that calls assertPrints twice builds a second Server on the same
 * folder, so only what was written to files, such as the block records, carries over.
 */
package com.alredex.les.PrivateChest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrivateChestTest {
	/**
	 * What a refused open prints: the message to bob in dark red, which ChatColor prints as §4,
	 * then the cancelled line the Server writes when a handler cancels the event.
	 */
	static final String PRIVATE = "[bob] §4This chest/furnace is private\ncancelled";
	static final String CAROL_PRIVATE = PRIVATE.replace("bob", "carol");

	@TempDir
	File folder;

	/**
	 * Starts the stand-in server on the folder with this plug-in and types the lines in turn, each
	 * followed by what it must print, or null where that is not checked.
	 */
	void assertPrints(String... linesAndOutputs) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Server server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader());
		for (int i = 0; i < linesAndOutputs.length; i += 2) {
			// Cleared before every line so each comparison sees only that line's output; trim then
			// makes an empty expectation mean nothing was printed.
			printed.reset();
			server.line(linesAndOutputs[i]);
			if (linesAndOutputs[i + 1] != null) {
				assertEquals(linesAndOutputs[i + 1], printed.toString(StandardCharsets.UTF_8).trim(), linesAndOutputs[i]);
			}
		}
	}

	@Test
	void startWritesTheRecordsFile() throws Exception {
		// No lines at all: loading and enabling the plug-in alone must create the records file.
		assertPrints();
		assertTrue(new File(folder, "plugins/PrivateChest/customConfig.yml").isFile());
	}

	@Test
	void helpListsTheSubCommands() throws Exception {
		assertPrints("cmd alice privatechest", "[alice] §6Available commands:\n"
				+ "[alice] §6/privatechest makepublic: makes the next chest/furnace you open public\n"
				+ "[alice] §6/privatechest add <player>: allows the player to open this chest/furnace");
	}

	@Test
	void chestsAndFurnacesStayPrivateAcrossARestart() throws Exception {
		// The stop line saves the placed blocks and who has played, so the second Server reloads
		// the chest and furnace, and the records still keep bob out of both.
		assertPrints("join bob", null, "place alice CHEST 1 64 1", "", "place alice FURNACE 2 64 1", "",
				"open bob 1 64 1", PRIVATE, "open alice 1 64 1", "", "open bob 2 64 1", PRIVATE, "stop", "");
		assertPrints("join bob", null, "open bob 1 64 1", PRIVATE, "open alice 2 64 1", null, "open bob 2 64 1", PRIVATE);
	}

	@Test
	void makePublicOpensTheNextOwnChest() throws Exception {
		assertPrints("join bob", null, "place alice CHEST 1 64 1", "", "cmd alice privatechest makepublic", null,
				"open alice 1 64 1", "[alice] §6This chest/furnace is public now", "open bob 1 64 1", "");
	}

	@Test
	void addLetsOnlyThatPlayerIn() throws Exception {
		assertPrints("join bob", null, "join carol", null, "place alice CHEST 1 64 1", "",
				"cmd alice privatechest add", "[alice] §4Please give a player",
				"cmd alice privatechest add nobody", "[alice] §4We do not recognise nobody as a player",
				"cmd alice privatechest add bob", "[alice] §6Open a chest/furnace you own to give bob permission to open this chest",
				"open alice 1 64 1", "[alice] §6That player may open this chest/furnace now",
				"open bob 1 64 1", "", "open carol 1 64 1", CAROL_PRIVATE);
	}

	@Test
	void aPlayerHasOnePendingActionAppliedOnlyToOwnChests() throws Exception {
		// Expects the later command to replace the earlier one: alice's add drops her makepublic,
		// and bob's makepublic drops his add carol. That makepublic applies only to bob's own
		// chest at 2 64 2, not to alice's, and the first open there uses it up.
		assertPrints("join bob", null, "join carol", null, "place alice CHEST 1 64 1", "", "place bob CHEST 2 64 2", "",
				"cmd alice privatechest makepublic", null, "cmd alice privatechest add bob", null,
				"open alice 1 64 1", "[alice] §6That player may open this chest/furnace now", "open carol 1 64 1", CAROL_PRIVATE,
				"cmd bob privatechest add carol", null, "cmd bob privatechest makepublic", null,
				"open bob 1 64 1", "", "open carol 1 64 1", CAROL_PRIVATE,
				"open bob 2 64 2", "[bob] §6This chest/furnace is public now", "open bob 2 64 2", "");
	}

	@Test
	void theConsoleCannotUseTheCommand() throws Exception {
		// The console gets no reply at all.
		assertPrints("cmd console privatechest", "");
	}
}
