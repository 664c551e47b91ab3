/* Stand-in for the Bukkit API: the enchantments that vein mining looks at. */
package org.bukkit.enchantments;

public enum Enchantment {
    SILK_TOUCH, LOOT_BONUS_BLOCKS
}
