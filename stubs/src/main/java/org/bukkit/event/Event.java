package org.bukkit.event;

/** Stand-in for the Minecraft server API: the base of every event, each one cancellable here. */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
