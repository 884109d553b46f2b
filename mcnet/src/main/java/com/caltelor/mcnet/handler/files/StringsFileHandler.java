/*
 * Loads the chat and error messages used across the plugin from strings.txt into a key-to-text map
 * and then into the static fields of Strings. writeDefaultMessages copies a bundled default file
 * when none exists, readMessages fills the map, and initMessages must run last so each Strings
 * field takes its map value; a key missing from the file leaves its field null.
 */
package com.caltelor.mcnet.handler.files;

import com.caltelor.mcnet.globals.Strings;
import com.caltelor.mcnet.main.MCNet;
import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.util.NetPrinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StringsFileHandler {

    private static StringsFileHandler instance;
    /**
     * Filled by readMessages and read by initMessages; keys are the message names in strings.txt.
     */
    private HashMap<String, String> chatMessages = new HashMap<>();

    public void initMessages() {
        Strings.OUTPUT_SAVED = chatMessages.get("OUTPUT_SAVED");
        Strings.INPUT_SAVED = chatMessages.get("INPUT_SAVED");
        Strings.DEVICE_REMOVED = chatMessages.get("DEVICE_REMOVED");

        Strings.SERVER_START = chatMessages.get("SERVER_START");
        Strings.SERVER_STOP = chatMessages.get("SERVER_STOP");

        Strings.CLIENTS_CONNECT = chatMessages.get("CLIENTS_CONNECT");
        Strings.CLIENTS_DISCONNECT = chatMessages.get("CLIENTS_DISCONNECT");

        Strings.CONFIG_RELOADED = chatMessages.get("CONFIG_RELOADED");

        Strings.CHAT_JOIN = chatMessages.get("CHAT_JOIN");
        Strings.CHAT_LEAVE = chatMessages.get("CHAT_LEAVE");

        Strings.INVENTORY_REQ = chatMessages.get("INVENTORY_REQ");
        Strings.INVENTORY_REC = chatMessages.get("INVENTORY_REC");
        Strings.INVENTORY_SAVED = chatMessages.get("INVENTORY_SAVED");

        Strings.ERROR_SERVER_NOTRUNNING = chatMessages.get("ERROR_SERVER_NOTRUNNING");
        Strings.ERROR_SERVER_ALRDYRUNNING = chatMessages.get("ERROR_SERVER_ALRDYRUNNING");

        Strings.ERROR_CLIENTS_CONNECT_SERVERNOTRUNNING = chatMessages.get("ERROR_CLIENTS_CONNECT_SERVERNOTRUNNING");
        Strings.ERROR_CLIENTS_DISCONNECT_SERVERNOTRUNNING = chatMessages.get("ERROR_CLIENTS_DISCONNECT_SERVERNOTRUNNING");
        Strings.ERROR_CLIENTS_DISCONNECT_NOCLIENTSCON = chatMessages.get("ERROR_CLIENTS_DISCONNECT_NOCLIENTSCON");

        Strings.ERROR_NOPERM = chatMessages.get("ERROR_NOPERM");
        Strings.ERROR_NOGRP = chatMessages.get("ERROR_NOGRP");
        Strings.ERROR_NOID = chatMessages.get("ERROR_NOID");
        Strings.ERROR_NOPASS = chatMessages.get("ERROR_NOPASS");
        Strings.ERROR_FORMAT_GRP = chatMessages.get("ERROR_FORMAT_GRP");
        Strings.ERROR_FORMAT_ID = chatMessages.get("ERROR_FORMAT_ID");
        Strings.ERROR_NOREDSTONE = chatMessages.get("ERROR_NOREDSTONE");
        Strings.ERROR_DEVICEPROTECTION = chatMessages.get("ERROR_DEVICEPROTECTION");

        Strings.ERROR_CHAT_CLIENTNC = chatMessages.get("ERROR_CHAT_CLIENTNC");
        Strings.ERROR_CHAT_NOTENABLED = chatMessages.get("ERROR_CHAT_NOTENABLED");
        Strings.ERROR_CHAT_ALRDYINCHANNEL = chatMessages.get("ERROR_CHAT_ALRDYINCHANNEL");
        Strings.ERROR_CHAT_NOTINCHANNEL = chatMessages.get("ERROR_CHAT_NOTINCHANNEL");
    }

    public void writeDefaultMessages(File _strings) {
        // The output stream creates the target file before the resource is opened, so a failed
        // copy can leave an empty or partial strings.txt.
        try (FileOutputStream out = new FileOutputStream(_strings);
                InputStream in = PluginController.class.getResourceAsStream("res/strings.txt")) {
            _strings.createNewFile();
            int read = -1;

            // Copies one byte per read call until the resource reports end of stream.
            while ((read = in.read()) != -1) {
                out.write(read);
            }

            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            NetPrinter.errorConsole("Error occurd while loading strings.txt!(" + e.getClass().getSimpleName() + ")");
            return;
        }
    }

    public void readMessages(File _strings) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(_strings));
            try (reader) {
                // the first line is skipped
                String line = reader.readLine();
                line = reader.readLine();

                while (line != null) {
                    // Each line is split on colon-space into name and text. Example:
                    // "SERVER_START: Server started" maps SERVER_START to "Server started"; "A: b:
                    // c" keeps only "b", and a line without ": " throws
                    // ArrayIndexOutOfBoundsException, which neither catch handles.
                    String[] tmpSplitArray = line.split(": ");
                    // A repeated name overwrites the earlier text.
                    chatMessages.put(tmpSplitArray[0], tmpSplitArray[1]);
                    line = reader.readLine();

                }
            } catch (IOException ex) {
                // Read errors are logged and the messages read so far stay in the map.
                Logger.getLogger(MCNet.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MCNet.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Map<String, String> getChatMessages() {
        // Returns the live map, so callers' changes affect later initMessages calls.
        return chatMessages;
    }

    public static StringsFileHandler getInstance() {
        if (instance == null) {
            instance = new StringsFileHandler();
        }
        return instance;
    }
}
