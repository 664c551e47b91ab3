/* Stand-in for the Bukkit API: the block and item types that the plug-ins and the stand-in server name. */
package org.bukkit;

public enum Material {
    AIR, STONE, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, REDSTONE_ORE, GLOWING_REDSTONE_ORE, QUARTZ_ORE,
    LAPIS_ORE, WOOD_PICKAXE(59), STONE_PICKAXE(131), IRON_PICKAXE(250), GOLD_PICKAXE(32), DIAMOND_PICKAXE(1561);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
