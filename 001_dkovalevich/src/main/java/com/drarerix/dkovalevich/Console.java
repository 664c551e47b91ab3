package com.drarerix.dkovalevich;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console extends JavaPlugin implements Listener {
    PluginDescriptionFile pdfFile = this.getDescription(); //get descripton file
    /**
     * Written on the main thread by onCommand and read by OnChat, which runs on async chat
     * threads; volatile, so a chat thread sees a change right away.
     */
    private volatile boolean lock = false; //set to false by default

    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        //console message sent out when the plugin is enabled
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[" + pdfFile.getVersion() + "] " + this.getName()
                + " has been enabled!");
    }

    public void onDisable() {
        //console message sent out when the plugin is disabled
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[" + pdfFile.getVersion() + "] " + this.getName()
                + " has been disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            //check to make sure that only players can use command
            sender.sendMessage(ChatColor.RED + "You have to be a player to use this command!");
            // Returning false makes Bukkit show the command's usage text to the console sender.
            return false;
        }
        Player p = (Player) sender;
        //check for permissions for plugin command
        if (p.hasPermission("chatlock") && cmd.getName().equalsIgnoreCase("chatlock") && (args.length > 0)) {
            // The help text needs only chatlock, while on and off also need chatlock.use; a player
            // lacking chatlock.use who types on or off gets the error message.
            if (p.hasPermission("chatlock") && args[0].equalsIgnoreCase("help")) {
                p.sendMessage(ChatColor.RED + "[ChatLock]: " + "Commands List\n" + "/cl: "
                        + ChatColor.GRAY + "General plugin command\n" + ChatColor.RED + "/cl help: " + ChatColor.GRAY
                        + "Lists available plugin commands\n" + ChatColor.RED + "/cl on: " + ChatColor.GRAY + "Locks the chat\n"
                        + ChatColor.RED + "/cl off: " + ChatColor.GRAY + "Unlocks the chat");
            } else if (p.hasPermission("chatlock.use") && args[0].equalsIgnoreCase("on")) {
                p.sendMessage(ChatColor.RED + "[ChatLock]: " + ChatColor.GRAY + "You have locked the chat.");
                lock = true; //chat is now locked
                Bukkit.getServer().broadcastMessage(ChatColor.RED + "[ChatLock]: " + ChatColor.GRAY + "The chat has been locked by " + p.getDisplayName());
            } else if (p.hasPermission("chatlock.use") && args[0].equalsIgnoreCase("off")) {
                p.sendMessage(ChatColor.RED + "[ChatLock]: " + ChatColor.GRAY + "You have unlocked the chat.");
                lock = false; //chat is now unlocked
                Bukkit.getServer().broadcastMessage(ChatColor.RED + "[ChatLock]: " + ChatColor.GRAY + "The chat has been unlocked by " + p.getDisplayName());
            } else { //error message for the player
                p.sendMessage(ChatColor.RED + "[ChatLock]: " + ChatColor.GRAY + "Command doesn't exist. Use /cl help to list available commands");
            }
        }
        return true;
    }

    @EventHandler
    public void OnChat(AsyncPlayerChatEvent event) {
        //cancel the player's message, if the chat is currently locked
        if (lock) {
            // Players holding chatlock.bypass can still talk while the chat is locked; everyone
            // else gets a notice and has their message cancelled.
            if (!event.getPlayer().hasPermission("chatlock.bypass")) {
                event.getPlayer().sendMessage(ChatColor.RED + "[ChatLock]: " + ChatColor.GRAY + "The chat is currently locked.");
                // Cancelling keeps the message from being sent to anyone, including the sender.
                event.setCancelled(true);
            }
        }
    }
}
