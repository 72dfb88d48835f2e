// Stands in for the server API: the console or a player, printing what it is sent.
package org.bukkit.command;

public class CommandSender {
	protected final String prefix;

	public CommandSender(String prefix) {
		this.prefix = prefix;
	}

	public void sendMessage(String message) {
		System.out.println(prefix + message);
	}
}
