/* Stand-in for the Bukkit API: an event that a player caused and that a handler may cancel. */
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {
    private final Player player;
    private boolean cancelled;

    protected Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
