/* Stand-in for the Bukkit API: the block at a location; its type is kept in the world. */
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public record Block(Location location) {
    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return location.world().blocks.getOrDefault(location, Material.AIR);
    }

    public void setType(Material type) {
        location.world().blocks.put(location, type);
    }

    public Block getRelative(BlockFace face) {
        return new Location(location.world(), location.x() + face.x, location.y() + face.y, location.z() + face.z).getBlock();
    }

    /** One item of the block's own material, or nothing for AIR or a tool that is not a pickaxe. */
    public List<ItemStack> getDrops(ItemStack tool) {
        if (getType() == Material.AIR || !tool.getType().name().endsWith("_PICKAXE")) {
            return List.of();
        }
        return List.of(new ItemStack(getType()));
    }
}
