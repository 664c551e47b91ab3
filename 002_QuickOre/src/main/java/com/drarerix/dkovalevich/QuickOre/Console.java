/*
 * Plugin entry point: on enable it writes default settings into config.yml, registers the
 * vein-mining listener and prints a banner, and it handles the /quickore command whose subcommands
 * read and change that configuration. The configuration is the state shared with BreakAllOres,
 * which keeps its own static reference; loadConfiguration has to run before that class is first
 * loaded, and reloadConfiguration hands it the freshly read object. Every subcommand needs its own
 * permission in addition to the base quickore permission.
 */
package com.drarerix.dkovalevich.QuickOre;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Console extends JavaPlugin implements Listener {

    /**
     * Looked up by name when this instance is constructed; read only by toString.
     */
    Plugin plugin = Bukkit.getPluginManager().getPlugin("QuickOre");
    /**
     * Set in loadConfiguration and reloadConfiguration; read and written by the toggle, edit and
     * block-break-limit commands.
     */
    FileConfiguration config;
    /**
     * Assigned in onEnable and read only by toString.
     */
    File cfile;

    @Override
    public void onEnable() {
        String pluginVersion = getDescription().getVersion();
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "QuickOre Version " + pluginVersion + " has been enabled!");

        // Must run before the listener is registered, because BreakAllOres reads the configuration
        // in its static initializer when the class is first used.
        loadConfiguration();
        Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Configuration has been loaded!");
        cfile = new File(getDataFolder(), "config.yml");

        // Register Events
        Bukkit.getServer().getPluginManager().registerEvents(new BreakAllOres(), this);
        new BreakAllOres(this);
        consoleMessage();
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "QuickOre has been disabled!");
    }

    /**
     * addDefault registers fallback values and copyDefaults(true) makes them part of the
     * configuration, so saveConfig writes any missing key to config.yml while values already in
     * the file stay as they are. The default BlockBreakLimit of 0 means no limit.
     */
    public void loadConfiguration() {
        config = getConfig();
        String togglePlugin = "PluginEnabled";
        String blockBreakLimit = "BlockBreakLimit";
        String coalOre = "Ores.coal";
        String ironOre = "Ores.iron";
        String goldOre = "Ores.gold";
        String diamondOre = "Ores.diamond";
        String emeraldOre = "Ores.emerald";
        String redstoneOre = "Ores.redstone";
        String quartzOre = "Ores.quartz";
        String lapisOre = "Ores.lapis";

        config.addDefault(togglePlugin, true);
        config.addDefault(blockBreakLimit, 0);
        config.addDefault(coalOre, true);
        config.addDefault(ironOre, true);
        config.addDefault(goldOre, true);
        config.addDefault(diamondOre, true);
        config.addDefault(emeraldOre, true);
        config.addDefault(redstoneOre, true);
        config.addDefault(quartzOre, true);
        config.addDefault(lapisOre, true);

        config.options().copyDefaults(true);
        // Because copyHeader is set to true, this header is saved at the top of config.yml.
        config.options().header("QuickOre Plugin\n" +
                                "Developed by: SampleAuthor\n" +
                                "Check out my Minecraft Server: play.server.example\n" +
                                "Please don't forget to leave a review!\n" +
                                " \n" +
                                "PluginEnabled: Stands for if plugin is on and will actually quickly mine ores\n" +
                                    "BlockBreakLimit: Set a number of blocks to limit that break at once. To disable put a 0\n" +
                                "Ores: If you want certain ores to not be mineable quickly, set the boolean value to false next to them");
        config.options().copyHeader(true);
        saveConfig();
    }

    /**
     * reloadConfig re-reads config.yml from disk into a new object; config and BreakAllOres still
     * hold the one they captured before, so config and both static fields of BreakAllOres are
     * reassigned here to pick up the new values.
     */
    public void reloadConfiguration(CommandSender sender) {
        reloadConfig();
        config = getConfig();
        BreakAllOres.configFile = Bukkit.getServer().getPluginManager().getPlugin("QuickOre").getConfig();
        BreakAllOres.BlockBreakLimit = BreakAllOres.configFile.getInt("BlockBreakLimit");
        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Plugin has been reloaded.");
    }

    /**
     * Only the quickore command is accepted, and without the base permission every use ends in
     * cmdNoPermission. An unknown subcommand and a known one without its own permission both go to
     * cmdError. It always returns true, so Bukkit never prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("quickore") && (sender.hasPermission("quickore"))) {
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("help") && sender.hasPermission("quickore.help")) {
                    cmdHelp(sender);
                } else if (args[0].equalsIgnoreCase("toggle") && sender.hasPermission("quickore.toggle")) {
                    cmdToggle(sender);
                } else if (args[0].equalsIgnoreCase("edit") && sender.hasPermission("quickore.edit")) {
                    cmdEdit(sender, args);
                } else if (args[0].equalsIgnoreCase("blockbreaklimit") && sender.hasPermission("quickore.blockbreaklimit")) {
                    cmdBlockBreakLimit(sender, args);
                } else if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("quickore.reload")) {
                    cmdReload(sender);
                } else {
                    cmdError(sender, args);
                }
            } else {
                // No arguments were given, so only a pointer to the help subcommand is sent.
                cmdHelpMessage(sender);
            }
        } else {
            cmdNoPermission(sender);
        }

        return true;
    }

    public void cmdHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: Commands List\n" +
                "/qo: " + ChatColor.GRAY + "General plugin command\n" +
                ChatColor.YELLOW + "/qo help: " + ChatColor.GRAY + "Lists available plugin commands\n" +
                ChatColor.YELLOW + "/qo toggle: " + ChatColor.GRAY + "Toggles the plugin " + ChatColor.GREEN + "ON" + ChatColor.GRAY + " | " + ChatColor.RED + "OFF\n" +
                ChatColor.YELLOW + "/qo edit <ore> <boolean>: " + ChatColor.GRAY + "Toggles ores to be mineable quickly\n" +
                ChatColor.YELLOW + "/qo blockbreaklimit <number>: " + ChatColor.GRAY + "Edit the amount of blocks allowed to break at once\n" +
                ChatColor.YELLOW + "/qo reload: " + ChatColor.GRAY + "Reloads the plugin"
        );
    }

    /**
     * Flips PluginEnabled in the loaded configuration, which BreakAllOres checks at the start of
     * each break, and tells the console who changed it.
     */
    public void cmdToggle(CommandSender sender) {
        if (config.getBoolean("PluginEnabled")) {
            config.set("PluginEnabled", false);
            sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You have toggled the plugin " + ChatColor.RED + "OFF");
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + sender.getName() + " has toggled the plugin OFF");
        } else {
            config.set("PluginEnabled", true);
            sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You have toggled the plugin " + ChatColor.GREEN + "ON");
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + sender.getName() + " has toggled the plugin " + ChatColor.GREEN + "ON");
        }
    }

    public void cmdEdit(CommandSender sender, String[] args) {
        if (args.length > 1) {
            // Ore names are compared ignoring case and must be one of these eight.
            if (args[1].equalsIgnoreCase("diamond") || args[1].equalsIgnoreCase("gold") || args[1].equalsIgnoreCase("iron") || args[1].equalsIgnoreCase("coal") || args[1].equalsIgnoreCase("emerald") || args[1].equalsIgnoreCase("redstone") || args[1].equalsIgnoreCase("lapis") || args[1].equalsIgnoreCase("quartz")) {
                if (args.length > 2) {
                    if (args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")) {
                        // The key is built by lowercasing, so "/qo edit Diamond FALSE" sets
                        // Ores.diamond to false; parseBoolean ignores case, and the guard above
                        // lets only true or false reach this line.
                        config.set("Ores." + args[1].toLowerCase(), Boolean.parseBoolean(args[2]));
                        // saveConfig writes the whole loaded configuration, so earlier in-memory
                        // changes such as a toggle are written too.
                        saveConfig();

                        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You have set the ore " + args[1] + " to " + args[2]);
                        Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + sender.getName() + " has set the " + args[1] + " ore to " + args[2]);
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + args[2] + " is not a valid boolean!\n" + ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Valid booleans -> " + ChatColor.GREEN + "true" + ChatColor.GRAY + " | " + ChatColor.RED + "false");
                    }
                } else {
                    sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You need to specify a boolean either " + ChatColor.GREEN + "true" + ChatColor.GRAY + " | " + ChatColor.RED + "false\n" + ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Example: " + ChatColor.YELLOW + "/qo edit " + args[1] + ChatColor.RED + " false");
                }
            } else {
                sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + args[1] + " is not a valid ore!\n" +
                        ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Valid Ores -> " +
                        ChatColor.AQUA + "diamond " + ChatColor.GOLD + "gold " + ChatColor.WHITE + "iron " + ChatColor.DARK_GRAY + "coal " + ChatColor.GREEN + "emerald " + ChatColor.RED + "redstone " + ChatColor.LIGHT_PURPLE + "quartz " + ChatColor.BLUE + "lapis");
            }
        } else {
            sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Correct usage example " + ChatColor.YELLOW + "/qo edit " + ChatColor.AQUA + "<ore> " + ChatColor.RED + "<boolean> \n" +
                    ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Example -> " + ChatColor.YELLOW + "/qo edit " + ChatColor.AQUA + "diamond " + ChatColor.RED + "false");
        }
    }

    public void cmdBlockBreakLimit(CommandSender sender, String[] args) {
        if (args.length > 1) {
            try {
                // Any int is accepted, negatives included; since BreakAllOres applies the limit
                // only when it is above 0, a negative value acts like 0. Text that is not a
                // number, or is out of int range, raises NumberFormatException.
                int newBlockBreakLimit = Integer.parseInt(args[1]);
                // BreakAllOres.BlockBreakLimit is not touched here; the listener re-reads this key
                // from its configFile at every break.
                config.set("BlockBreakLimit", newBlockBreakLimit);
                saveConfig();

                sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You have set the block break limit to " + ChatColor.YELLOW + args[1]);
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + sender.getName() + " has set the block break limit to " + args[1]);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + args[1] + " is not a valid number!");
            }
        } else {
            sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "You must provide a number of blocks!\n" +
                    ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "Example -> " + ChatColor.YELLOW + "/qo blockbreaklimit 5");
        }
    }

    /**
     * The console is told who reloaded before the reload itself runs.
     */
    public void cmdReload(CommandSender sender) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + sender.getName() + " has reloaded the plugin!");
        reloadConfiguration(sender);
    }

    /**
     * Reached only from onCommand with at least one argument, so args[0] always exists.
     */
    public void cmdError(CommandSender sender, String[] args) {
        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY +
                "Command " + ChatColor.YELLOW + args[0] + ChatColor.GRAY +
                " has either not been found! Or, you do not have permission!");
    }

    public void cmdHelpMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.GRAY + "For a list of commands do /QuickOre help");
    }

    public void cmdNoPermission(CommandSender sender) {
        sender.sendMessage(ChatColor.YELLOW + "[QuickOre]: " + ChatColor.RED + "You do not have the permission to run this command!");
    }


    /**
     * Prints a framed startup banner to the console, with the version read from the plugin
     * description.
     */
    public void consoleMessage() {
        String author = "SampleAuthor";
        String pluginVersion = getDescription().getVersion();
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|==============================|");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|                              |");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|" + ChatColor.YELLOW + ChatColor.BOLD + "       QuickOre Plugin        " + ChatColor.WHITE + "|");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|" + ChatColor.YELLOW + "        Version: " + pluginVersion + "          " + ChatColor.WHITE + "|");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|" + ChatColor.GREEN + "       Author: " + author + "       " + ChatColor.WHITE + "|");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|                              |");
        Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "|==============================|");
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("");
    }

    @Override
    public String toString() {
        return "Console{" +
                "plugin=" + plugin +
                ", config=" + config +
                ", cfile=" + cfile +
                '}';
    }
}
