/* Stand-in for the Bukkit API: a player's 36 slots, stacks of up to 64. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public int firstEmpty() {
        return Arrays.asList(slots).indexOf(null);
    }

    /** Adds copies: tops up stacks of the same material to 64, then fills the first empty slots. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (ItemStack slot : slots) {
                if (slot != null && slot.getType() == item.getType()) {
                    int moved = Math.min(64 - slot.getAmount(), left);
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            while (left > 0 && firstEmpty() > -1) {
                slots[firstEmpty()] = new ItemStack(item.getType(), Math.min(64, left));
                left -= 64;
            }
        }
    }

    @Override
    public String toString() {
        return Arrays.stream(slots).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", "));
    }
}
