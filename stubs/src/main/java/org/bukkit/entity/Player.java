// Stands in for the server API: an online player, printing what it is sent with its name.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name) {
		super("[" + name + "] ");
	}

	public void sendTitle(String title, String subtitle) {
		sendMessage("title: " + title + " / " + subtitle);
	}
}
