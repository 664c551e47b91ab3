/* Stand-in for the Bukkit API: an object whose @EventHandler methods are registered for events. */
package org.bukkit.event;

public interface Listener {
}
