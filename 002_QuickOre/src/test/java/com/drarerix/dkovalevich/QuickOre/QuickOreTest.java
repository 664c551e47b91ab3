/*
 * Drives the QuickOre plug-in end to end through console scripts: "set" places ores, "hold" gives
 * a player a tool, "break" mines a block, and "inv" and "block" print the tool, the inventory and
 * block types. Vein mining is judged by how many ores reach the inventory and how much durability
 * the tool loses, one point per block in these runs. Commands typed at the console run as CONSOLE.
 * The config they save is read back from disk, so it is deleted before each test to start from the
 * defaults.
 */
package com.drarerix.dkovalevich.QuickOre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuickOreTest {
    /**
     * Resolved against the working directory; the tests read and write the same file that the
     * plug-in saves.
     */
    static final Path CONFIG = Path.of("plugins/QuickOre/config.yml");
    /** Three coal ores stacked at 0 0 0 to 0 2 0, and steve with the permission and an iron pickaxe. */
    static final String VEIN = "join steve quickore.use\nset 0 0 0 COAL_ORE\nset 0 1 0 COAL_ORE\nset 0 2 0 COAL_ORE\nhold steve IRON_PICKAXE";
    static final String FULL_INVENTORY = "[QuickOre]: You're inventory is full! Items have been dropped on the ground.";

    /** Runs the stand-in server on the built plug-in with these console lines and returns what it printed. */
    static String run(BufferedReader in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(new PrintStream(out, true));
        server.start("classes");
        server.run(in);
        return out.toString();
    }

    static String run(String... lines) throws IOException {
        return run(new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    @BeforeEach
    void removeConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
    }

    @Test
    void enableWritesHeaderAndDefaultsKeepsFileValuesThenDisables() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // A value already in the file must survive enabling, while each missing key is added after
        // it.
        Files.writeString(CONFIG, "BlockBreakLimit: 7\n");
        String out = run();
        assertTrue(out.startsWith("QuickOre Version 1.0 has been enabled!\n[QuickOre]: Configuration has been loaded!\n"));
        assertTrue(out.contains("|        Version: 1.0          |\n") && out.endsWith("QuickOre has been disabled!\n"));
        String config = Files.readString(CONFIG);
        assertTrue(config.startsWith("# QuickOre Plugin\n# Developed by: SampleAuthor\n"));
        // BlockBreakLimit keeps its file value 7 and stays first, and the missing defaults follow:
        // PluginEnabled, then the Ores section.
        assertTrue(config.contains("\nBlockBreakLimit: 7\nPluginEnabled: true\nOres:\n  coal: true\n"));
        assertTrue(config.endsWith("  quartz: true\n  lapis: true\n"));
    }

    @Test
    void wholeVeinOfThatTypeGoesToTheInventoryAndWearsTheTool() throws IOException {
        // Coal at 1 2 0 touches the top of the stack and joins the vein. Iron below is another
        // type, and coal at 0 0 2 is two blocks away, so both stay. Four coal arrive and the
        // pickaxe takes four damage.
        String out = run(VEIN, "set 1 2 0 COAL_ORE", "set 0 -1 0 IRON_ORE", "set 0 0 2 COAL_ORE", "break steve 0 0 0",
                "inv steve", "block 1 2 0", "block 0 -1 0", "block 0 0 2");
        assertTrue(out.contains("held IRON_PICKAXE x1 durability 4; inventory COAL_ORE x4\nAIR\nIRON_ORE\nCOAL_ORE\n"));
        // Mining lights redstone ore, and the unlit rest of the vein still goes with it.
        out = run(VEIN.replace("COAL", "REDSTONE"), "set 0 0 0 GLOWING_REDSTONE_ORE", "break steve 0 0 0", "block 0 1 0", "block 0 2 0");
        assertTrue(out.contains("\nAIR\nAIR\n"), out);
    }

    @Test
    void onlyTheNormalBreakWithoutPermissionOreSwitchOrPlugin() throws IOException {
        // Any one of these must bring back the server's own break: rejoining without quickore.use,
        // switching coal off, or toggling the plug-in off.
        for (String setup : new String[] {"join steve\nhold steve IRON_PICKAXE", "qo edit coal false", "qo toggle"}) {
            // Edit and toggle save the config, so it is removed again to keep one setup from
            // leaking into the next run.
            removeConfig();
            String out = run(VEIN, setup, "break steve 0 0 0", "inv steve", "block 0 1 0");
            // One COAL_ORE drops at the broken block, the tool takes no damage, the inventory
            // stays empty and the ore above is untouched.
            assertTrue(out.contains("dropped COAL_ORE x1 at 0 0 0\nheld IRON_PICKAXE x1 durability 0; inventory \nCOAL_ORE\n"), setup);
        }
    }

    @Test
    void wornOutToolEndsTheRun() throws IOException {
        // A gold pickaxe lasts 32 uses and starts at 31, so the first block takes it to 32, its
        // count falls to 0 and only that one coal is collected.
        String out = run(VEIN, "hold steve GOLD_PICKAXE 31", "break steve 0 0 0", "inv steve");
        assertTrue(out.contains("held GOLD_PICKAXE x0 durability 32; inventory COAL_ORE x1\n"));
    }

    @Test
    void silkTouchGivesOneOreEachAndFortuneOneToThreeButNoneOnIron() throws IOException {
        // Ten coal ores from y 0 to 9, overlapping the three in VEIN.
        String tenHigh = IntStream.range(0, 10).mapToObj(y -> "set 0 " + y + " 0 COAL_ORE").collect(Collectors.joining("\n"));
        String out = run(VEIN, tenHigh, "hold steve IRON_PICKAXE SILK_TOUCH LOOT_BONUS_BLOCKS", "break steve 0 0 0", "inv steve");
        assertTrue(out.contains("inventory COAL_ORE x10\n"), out);
        out = run(VEIN, tenHigh, "hold steve IRON_PICKAXE LOOT_BONUS_BLOCKS", "break steve 0 0 0", "inv steve");
        int amount = Integer.parseInt(out.replaceAll("(?s).*inventory COAL_ORE x(\\d+)\n.*", "$1"));
        // Fortune gives each of the ten blocks one to three ores, so the total can be at most 30
        // and must exceed the plain 10. Silk touch, above, overrides it, and iron, below, ignores
        // it.
        assertTrue(amount > 10 && amount <= 30, out);
        out = run(VEIN, tenHigh.replace("COAL", "IRON"), "hold steve IRON_PICKAXE LOOT_BONUS_BLOCKS", "break steve 0 0 0", "inv steve");
        assertTrue(out.contains("inventory IRON_ORE x10\n"), out);
    }

    @Test
    void fullInventoryDropsAtThePlayer() throws IOException {
        // 2304 stones are 36 stacks of 64, meant to fill the inventory, so each mined ore drops at
        // steve's join spot, 0 64 0.
        String out = run(VEIN, "give steve STONE 2304", "break steve 0 0 0");
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one is how often the
        // drop-then-warning pair appears: three times, once per ore.
        assertEquals(3, out.split(Pattern.quote("dropped COAL_ORE x1 at 0 64 0\nto steve: " + FULL_INVENTORY), -1).length - 1);
        out = run(VEIN, "give steve STONE 2304", "hold steve IRON_PICKAXE SILK_TOUCH", "break steve 0 0 0");
        assertEquals(3, out.split(Pattern.quote("to steve: " + FULL_INVENTORY + "\ndropped COAL_ORE x1 at 0 64 0"), -1).length - 1);
    }

    @Test
    void blockBreakLimitIsSavedAndStopsTheNextBreak() throws IOException {
        // Limit 2 leaves 0 2 0 in place. After -1, refilling 0 0 0 and 0 1 0 lets all three blocks
        // go, raising the totals from 2 to 5.
        String out = run(VEIN, "qo blockbreaklimit 2", "break steve 0 0 0", "inv steve", "block 0 2 0", "qo blockbreaklimit -1",
                "set 0 0 0 COAL_ORE", "set 0 1 0 COAL_ORE", "break steve 0 0 0", "inv steve", "qo blockbreaklimit two",
                "qo blockbreaklimit");
        assertTrue(out.contains("[QuickOre]: You have set the block break limit to 2\n[QuickOre]: CONSOLE has set the block break limit to 2\n"
                + "held IRON_PICKAXE x1 durability 2; inventory COAL_ORE x2\nCOAL_ORE\n"));
        assertTrue(out.contains("held IRON_PICKAXE x1 durability 5; inventory COAL_ORE x5\n[QuickOre]: two is not a valid number!\n"
                + "[QuickOre]: You must provide a number of blocks!\n"));
        assertTrue(Files.readString(CONFIG).contains("BlockBreakLimit: -1\n"));
    }

    @Test
    void editSavesAnOreSwitchAndRefusesWrongWords() throws IOException {
        // "Diamond" and "FALSE" are accepted and echoed as typed, while the key is saved in lower
        // case, as the last assert checks.
        String out = run("qo edit Diamond FALSE", "qo edit copper true", "qo edit coal maybe", "qo edit coal", "qo edit");
        assertTrue(out.contains("[QuickOre]: You have set the ore Diamond to FALSE\n[QuickOre]: CONSOLE has set the Diamond ore to FALSE\n"
                + "[QuickOre]: copper is not a valid ore!\n"));
        assertTrue(out.contains("[QuickOre]: maybe is not a valid boolean!\n"));
        assertTrue(out.contains("[QuickOre]: You need to specify a boolean either true | false\n"));
        assertTrue(out.contains("[QuickOre]: Correct usage example /qo edit <ore> <boolean> \n"));
        assertTrue(Files.readString(CONFIG).contains("  diamond: false\n"));
    }

    @Test
    void toggleTurnsThePluginOffAndOn() throws IOException {
        String out = run(VEIN, "qo toggle", "qo toggle", "break steve 0 0 0", "inv steve");
        assertTrue(out.contains("[QuickOre]: You have toggled the plugin OFF\n[QuickOre]: CONSOLE has toggled the plugin OFF\n"
                + "[QuickOre]: You have toggled the plugin ON\n[QuickOre]: CONSOLE has toggled the plugin ON\n"
                + "held IRON_PICKAXE x1 durability 3; inventory COAL_ORE x3\n"));
    }

    @Test
    void reloadTakesInTheFileAndLaterCommandsChangeWhatIsRead() throws IOException {
        String lines = String.join("\n", VEIN, "qo reload", "break steve 0 0 0", "inv steve", "qo toggle", "set 5 5 5 COAL_ORE",
                "break steve 5 5 5", "qo edit coal false");
        // config.yml is edited by hand once the plug-in is enabled, before the first console line.
        String out = run(new BufferedReader(new StringReader(lines)) {
            boolean edited;

            @Override
            public String readLine() throws IOException {
                if (!edited) {
                    edited = true;
                    // Limit 2 and iron off differ from the defaults, so the reload shows in the
                    // next break, which collects only two coal.
                    Files.writeString(CONFIG, "BlockBreakLimit: 2\nPluginEnabled: true\nOres:\n  coal: true\n  iron: false\n");
                }
                return super.readLine();
            }
        });
        assertTrue(out.contains("[QuickOre]: Plugin has been reloaded.\nheld IRON_PICKAXE x1 durability 2; inventory COAL_ORE x2\n"));
        // With the plug-in off, the lone coal at 5 5 5 breaks the normal way and drops at its own
        // spot.
        assertTrue(out.contains("[QuickOre]: You have toggled the plugin OFF\n[QuickOre]: CONSOLE has toggled the plugin OFF\n"
                + "dropped COAL_ORE x1 at 5 5 5\n"));
        // Toggle and edit each saved, and iron: false from the hand-written file is still there.
        assertTrue(Files.readString(CONFIG).contains("PluginEnabled: false\nOres:\n  coal: false\n  iron: false\n"));
    }

    @Test
    void commandMessagesAndRefusals() throws IOException {
        // steve holds only the base quickore permission, so bare /qo answers, but help and an
        // unknown word get the same refusal. bob has no permission and is refused before any
        // subcommand. The console holds every permission and gets the list.
        String out = run("join steve quickore", "join bob", "chat steve /qo", "chat steve /qo help", "chat steve /QuickOre fly",
                "chat bob /qo help", "qo help");
        assertTrue(out.contains("to steve: [QuickOre]: For a list of commands do /QuickOre help\n"
                + "to steve: [QuickOre]: Command help has either not been found! Or, you do not have permission!\n"
                + "to steve: [QuickOre]: Command fly has either not been found! Or, you do not have permission!\n"
                + "to bob: [QuickOre]: You do not have the permission to run this command!\n[QuickOre]: Commands List\n/qo: General plugin command\n"));
    }
}
