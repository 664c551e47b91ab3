/*
 * Mines a whole vein at once: when a permitted player breaks an enabled ore, every connected block
 * of that type is collected by a recursive six-direction search, then for each one the held
 * tool wears by one, its drops go to the player and the block becomes air. OreBreak must set
 * brokenBlock and reset oresToBreak and counter before calling BreakAllOres, since the search
 * compares neighbours to brokenBlock's type and counts against the limit through counter. The on
 * switch, per-ore switches and BlockBreakLimit all come from the static configFile, which
 * Console's reload command replaces. Lit and unlit redstone ore count as one type.
 */
package com.drarerix.dkovalevich.QuickOre;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BreakAllOres implements Listener {

    private Console plugin;
    /**
     * Reference block for the vein search; a neighbour joins only if its oreType equals this
     * block's, so lit and unlit redstone ore join each other.
     */
    public Block brokenBlock;
    /**
     * Locations gathered for the current break; the membership test is what stops the recursion
     * from revisiting blocks in a looping vein. Replaced at the start of every handled event.
     */
    private Set<Location> oresToBreak = new HashSet<Location>();

    /**
     * Evaluated once, when the class is first loaded, by looking the plugin up by name, so its
     * configuration must already hold the defaults by then; Console.onEnable calls
     * loadConfiguration before it first uses this class.
     */
    static FileConfiguration configFile = Bukkit.getServer().getPluginManager().getPlugin("QuickOre").getConfig();
    /**
     * A value of 0 or below means no limit, because the check in BreakAllOres only applies when it
     * is above 0.
     */
    static int BlockBreakLimit = configFile.getInt("BlockBreakLimit");

    /**
     * Number of locations added in the current search, compared against BlockBreakLimit.
     */
    private int counter = 0;

    private boolean redstoneChecker = false;


    public BreakAllOres() {

    }

    public BreakAllOres(Console plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void OreBreak(BlockBreakEvent event) {

        // Both the global switch and the player's permission are needed; otherwise only the normal
        // break happens.
        if (configFile.getBoolean("PluginEnabled") && event.getPlayer().hasPermission("quickore.use")) {
            oresToBreak = new HashSet<Location>();
            counter = 0;

            Player thePlayer = event.getPlayer();
            Block theBlock = event.getBlock();
            ItemStack tool = thePlayer.getItemInHand();

            // Re-read on every break so a value set with /qo blockbreaklimit applies at the next
            // break without a reload.
            BlockBreakLimit = configFile.getInt("BlockBreakLimit");

            // Each branch fires only when that ore's switch is on; if none fires, oresToBreak
            // stays empty and the loop below does nothing.
            if (theBlock.getType().equals(Material.COAL_ORE) && configFile.getBoolean("Ores.coal")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if (theBlock.getType().equals(Material.IRON_ORE) && configFile.getBoolean("Ores.iron")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if (theBlock.getType().equals(Material.GOLD_ORE) && configFile.getBoolean("Ores.gold")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if (theBlock.getType().equals(Material.DIAMOND_ORE) && configFile.getBoolean("Ores.diamond")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if (theBlock.getType().equals(Material.EMERALD_ORE) && configFile.getBoolean("Ores.emerald")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if ((theBlock.getType().equals(Material.GLOWING_REDSTONE_ORE) && configFile.getBoolean("Ores.redstone")) || (theBlock.getType().equals(Material.REDSTONE_ORE) && configFile.getBoolean("Ores.redstone"))) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if (theBlock.getType().equals(Material.QUARTZ_ORE) && configFile.getBoolean("Ores.quartz")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            } else if (theBlock.getType().equals(Material.LAPIS_ORE) && configFile.getBoolean("Ores.lapis")) {
                brokenBlock = theBlock;
                BreakAllOres(theBlock);
            }

            // The set includes the block the player broke, since it is the first location added.
            for (Location loc : oresToBreak) {
                // Checked before each block. Example: max 250, durability 249: the first block
                // passes and raises it to 250, then at the next block the check is true, the stack
                // amount is set to 0 and the remaining locations are left as they are. An item
                // type with max durability 0 ends the loop at once.
                if (tool.getType().getMaxDurability() <= tool.getDurability()) {
                    tool.setAmount(0);
                    break;
                }
                tool.setDurability((short) (tool.getDurability() + 1));

                if (tool.containsEnchantment(Enchantment.SILK_TOUCH)) {
                    // With silk touch each block gives one item of the broken ore's own type,
                    // unlit for redstone, instead of its normal drops, as long as it would drop
                    // something with this tool.
                    if (!loc.getBlock().getDrops(tool).isEmpty()) {
                        // firstEmpty returns -1 when no slot is free; in that case the item is
                        // dropped at the player's position instead.
                        if (thePlayer.getInventory().firstEmpty() > -1) {
                            thePlayer.getInventory().addItem(new ItemStack(oreType(loc.getBlock())));
                        } else {
                            thePlayer.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You're inventory is full! Items have been dropped on the ground.");
                            thePlayer.getWorld().dropItemNaturally(thePlayer.getLocation(), new ItemStack(oreType(loc.getBlock())));
                        }
                    }
                } else if (tool.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {

                    Random rand = new Random();
                    for (ItemStack drop : loc.getBlock().getDrops(tool)) {
                        // n is 1 to 3 (nextInt(3) gives 0, 1 or 2, plus one), or 1 for iron and
                        // gold ore, which fortune does not raise; each drop stack is then added n
                        // times, so one drop with n = 3 yields three copies.
                        int n = loc.getBlock().getType().equals(Material.IRON_ORE) || loc.getBlock().getType().equals(Material.GOLD_ORE) ? 0 : rand.nextInt(3);
                        n += 1;
                        if (thePlayer.getInventory().firstEmpty() > -1) {
                            for (int i = 0; i < n; i++) {
                                thePlayer.getInventory().addItem(drop);
                            }
                        } else {
                            for (int i = 0; i < n; i++) {
                                thePlayer.getWorld().dropItemNaturally(thePlayer.getLocation(), drop);
                            }
                            thePlayer.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You're inventory is full! Items have been dropped on the ground.");
                        }
                    }
                } else {
                    for (ItemStack drop : loc.getBlock().getDrops(tool)) {
                        if (thePlayer.getInventory().firstEmpty() > -1) {
                            thePlayer.getInventory().addItem(drop);
                        } else {
                            thePlayer.getWorld().dropItemNaturally(thePlayer.getLocation(), drop);
                            thePlayer.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You're inventory is full! Items have been dropped on the ground.");
                        }
                    }
                }
                // Cleared only after the drops are handed out, so getDrops above still sees the
                // ore.
                loc.getBlock().setType(Material.AIR);
            }
        }
    }

    /**
     * Depth-first fill from ore across six faces that adds matching locations to oresToBreak; it
     * returns the block it was given, which the caller ignores.
     */
    public Block BreakAllOres(Block ore) {

        if (!oresToBreak.contains(ore.getLocation())) {
            // Example with limit 3: the broken block and two neighbours are added, counter reaches
            // 3, and any later call returns here without adding or exploring further. A limit of 0
            // skips this check.
            if (BlockBreakLimit > 0 && BlockBreakLimit <= counter) {
                return ore;
            }
            oresToBreak.add(ore.getLocation());
            counter++;
        }

        // Neighbours already in the set are skipped before recursing, so every recursive call
        // reaches the add step above.
        if (oreType(ore.getRelative(BlockFace.UP)).equals(oreType(brokenBlock)) && !oresToBreak.contains(ore.getRelative(BlockFace.UP).getLocation())) {
            BreakAllOres(ore.getRelative(BlockFace.UP));
        }

        if (oreType(ore.getRelative(BlockFace.NORTH)).equals(oreType(brokenBlock)) && !oresToBreak.contains(ore.getRelative(BlockFace.NORTH).getLocation())) {
            BreakAllOres(ore.getRelative(BlockFace.NORTH));
        }

        if (oreType(ore.getRelative(BlockFace.EAST)).equals(oreType(brokenBlock)) && !oresToBreak.contains(ore.getRelative(BlockFace.EAST).getLocation())) {
            BreakAllOres(ore.getRelative(BlockFace.EAST));
        }

        if (oreType(ore.getRelative(BlockFace.SOUTH)).equals(oreType(brokenBlock)) && !oresToBreak.contains(ore.getRelative(BlockFace.SOUTH).getLocation())) {
            BreakAllOres(ore.getRelative(BlockFace.SOUTH));
        }

        if (oreType(ore.getRelative(BlockFace.WEST)).equals(oreType(brokenBlock)) && !oresToBreak.contains(ore.getRelative(BlockFace.WEST).getLocation())) {
            BreakAllOres(ore.getRelative(BlockFace.WEST));
        }

        if (oreType(ore.getRelative(BlockFace.DOWN)).equals(oreType(brokenBlock)) && !oresToBreak.contains(ore.getRelative(BlockFace.DOWN).getLocation())) {
            BreakAllOres(ore.getRelative(BlockFace.DOWN));
        }

        return ore;
    }

    /**
     * The block's type, with lit redstone ore read as unlit, since mining lights the broken block.
     */
    private static Material oreType(Block block) {
        return block.getType().equals(Material.GLOWING_REDSTONE_ORE) ? Material.REDSTONE_ORE : block.getType();
    }
}
