/*
 * Holds the plug-in's texts as public static, mutable fields that other classes read directly.
 * Only ERROR_DEVICE gets a value here. The others stay null until loaded, so a read before loading
 * yields null, or "null" when concatenated.
 */
package com.caltelor.mcnet.globals;

import org.bukkit.ChatColor;

/**
 * Chat messages, filled from strings.txt by StringsFileHandler.initMessages.
 */
public class Strings {

    // Line 0 of a rejected device sign; %s is the rest of its first line.
    public static String ERROR_DEVICE = ChatColor.RED + "[MCNet:%s";

    /**
     * Info texts sent to the player who placed or broke a device sign.
     */
    public static String OUTPUT_SAVED;
    public static String INPUT_SAVED;
    public static String DEVICE_REMOVED;

    public static String SERVER_START;
    public static String SERVER_STOP;

    public static String CLIENTS_CONNECT;
    public static String CLIENTS_DISCONNECT;

    public static String CONFIG_RELOADED;

    public static String CHAT_JOIN;
    public static String CHAT_LEAVE;

    public static String INVENTORY_REQ;
    public static String INVENTORY_REC;
    public static String INVENTORY_SAVED;

    public static String ERROR_SERVER_NOTRUNNING;
    public static String ERROR_SERVER_ALRDYRUNNING;

    public static String ERROR_CLIENTS_CONNECT_SERVERNOTRUNNING;
    public static String ERROR_CLIENTS_DISCONNECT_SERVERNOTRUNNING;
    public static String ERROR_CLIENTS_DISCONNECT_NOCLIENTSCON;

    /**
     * Sign errors: checkDevice picks the first failing one in the order missing group, missing id,
     * missing password, bad group, bad id.
     */
    public static String ERROR_NOPERM;
    public static String ERROR_NOGRP;
    public static String ERROR_NOID;
    public static String ERROR_NOPASS;
    public static String ERROR_FORMAT_GRP;
    public static String ERROR_FORMAT_ID;
    public static String ERROR_NOREDSTONE;
    public static String ERROR_DEVICEPROTECTION;

    public static String ERROR_CHAT_CLIENTNC;
    public static String ERROR_CHAT_NOTENABLED;
    public static String ERROR_CHAT_ALRDYINCHANNEL;
    public static String ERROR_CHAT_NOTINCHANNEL;
}
