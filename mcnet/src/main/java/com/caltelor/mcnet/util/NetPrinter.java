/*
 * Static output helpers. Console lines go through one shared LogWriter tagged "MCNet". Chat lines
 * go straight to one player as "[MCNet] " plus the text, aqua for info and red for errors.
 */
package com.caltelor.mcnet.util;

import net.alveren.logging.LogWriter;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Prints the plug-in's lines to the console and into a player's chat.
 */
public class NetPrinter {

    private static final String PREFIX = "MCNet";
    private static final LogWriter console = new LogWriter();

    public static void infoConsole(String _msg) {
        console.cprintInfoMessage(_msg, PREFIX);
    }

    public static void warningConsole(String _msg) {
        console.cprintWarningMessage(_msg, PREFIX);
    }

    public static void errorConsole(String _msg) {
        console.cprintErrorMessage(_msg, PREFIX);
    }

    public static void infoChat(String _msg, Player _player) {
        // For example, infoChat("hello", p) sends ChatColor.AQUA + "[MCNet] hello".
        _player.sendMessage(ChatColor.AQUA + "[" + PREFIX + "] " + _msg);
    }

    public static void errorChat(String _msg, Player _player) {
        _player.sendMessage(ChatColor.RED + "[" + PREFIX + "] " + _msg);
    }
}
