/* Stand-in for the Bukkit API: a block position in a world, equal to every other that names the same one. */
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, int x, int y, int z) {
    public Block getBlock() {
        return new Block(this);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
