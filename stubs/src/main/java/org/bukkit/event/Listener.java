// Stands in for the server API: marks an event listener.
package org.bukkit.event;

public interface Listener {
}
