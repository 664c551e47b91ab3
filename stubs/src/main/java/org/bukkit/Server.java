/*
 * Stand-in for the Bukkit Server and for the Minecraft server that loads plug-ins: it loads the
 * plug-in jars or class folders named on its command line, enables them, takes the lines typed on
 * its console (see README) until "stop" or the end of input, then disables them. What a plug-in
 * throws is printed and the server goes on.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("CONSOLE", null);
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(System.out);
        server.start(args);
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void start(String... files) {
        for (String file : files) {
            attempt(() -> pluginManager.loadPlugin(new File(file)));
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            attempt(plugin::onEnable);
        }
    }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (!line.isBlank()) {
                attempt(() -> command(words));
            }
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            attempt(plugin::onDisable);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private void attempt(Step step) {
        try {
            step.run();
        } catch (Throwable thrown) {
            thrown.printStackTrace(out);
        }
    }

    private void command(String[] words) throws Exception {
        Player player = players.get(words.length > 1 ? words[1] : "");
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], Set.copyOf(List.of(words).subList(2, words.length)),
                    new Location(world, 0, 64, 0)));
            case "chat" -> chat(player, String.join(" ", List.of(words).subList(2, words.length)));
            case "set" -> block(words, 1).setType(Material.valueOf(words[4]));
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[2]));
                for (String word : List.of(words).subList(3, words.length)) {
                    if (word.matches("\\d+")) {
                        item.setDurability(Short.parseShort(word));
                    } else {
                        item.addEnchantment(Enchantment.valueOf(word));
                    }
                }
                player.setItemInHand(item);
            }
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
            case "break" -> {
                Block block = block(words, 2);
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    for (ItemStack drop : block.getDrops(player.getItemInHand())) {
                        world.dropItemNaturally(block.getLocation(), drop);
                    }
                    block.setType(Material.AIR);
                }
            }
            case "inv" -> print("held " + player.getItemInHand() + " durability " + player.getItemInHand().getDurability()
                    + "; inventory " + player.getInventory());
            case "block" -> print(block(words, 1).getType().name());
            default -> dispatch(console, words);
        }
    }

    private Block block(String[] words, int first) {
        return new Location(world, Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]),
                Integer.parseInt(words[first + 2])).getBlock();
    }

    /** Text that starts with / is a command; other text is chat, broadcast unless a handler cancels it. */
    private void chat(Player player, String text) throws Exception {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1).split("\\s+"));
            return;
        }
        // The broadcast text is built from the typed words and not taken from the event, so a
        // handler can only cancel it, whereas Bukkit lets AsyncPlayerChatEvent handlers change the
        // message and format as well.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    /** Runs the command whose name or alias is the first word; when it returns false, its usage is shown. */
    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0];
        for (Plugin plugin : pluginManager.getPlugins()) {
            for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
                Map<String, Object> details = command.getValue();
                List<?> aliases = (List<?>) details.getOrDefault("aliases", List.of());
                if (command.getKey().equalsIgnoreCase(label) || aliases.stream().anyMatch(alias -> label.equalsIgnoreCase(alias.toString()))) {
                    // onCommand is called with no check of a permission set for the command in
                    // plugin.yml, unlike Bukkit's PluginCommand, which refuses a sender who lacks
                    // it.
                    if (!plugin.onCommand(sender, new Command(command.getKey()), label, Arrays.copyOfRange(words, 1, words.length))) {
                        sender.sendMessage(String.valueOf(details.get("usage")).replace("<command>", label));
                    }
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public void broadcastMessage(String message) {
        // Reaches every joined player and then the console, and returns nothing, unlike Bukkit,
        // whose broadcastMessage sends only to holders of bukkit.broadcast.user and returns the
        // number of recipients.
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    /** Prints a line on the console, without colour codes. */
    public void print(String message) {
        out.println(message.replaceAll("\u00a7.", ""));
    }
}
