/* Stand-in for the Bukkit API: a stack of items with its amount, wear and enchantments. */
package org.bukkit.inventory;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
    private final Material type;
    private int amount;
    private short durability;
    private final Set<Enchantment> enchantments = EnumSet.noneOf(Enchantment.class);

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return enchantments.contains(enchantment);
    }

    /**
     * Takes no level and checks nothing, unlike Bukkit, whose addEnchantment throws when the
     * enchantment cannot go on this item.
     */
    public void addEnchantment(Enchantment enchantment) {
        enchantments.add(enchantment);
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
