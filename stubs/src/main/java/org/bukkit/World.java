/* Stand-in for the Bukkit API: the one world, its blocks by position, AIR wherever nothing was set. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class World {
    public final Map<Location, Material> blocks = new HashMap<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("dropped " + item + " at " + location);
    }
}
