/*
 * Wraps one BinarySaver shared by all file handlers. The private constructor registers this object
 * as the saver's listener, so file errors are printed to the console by onFileException.
 * Successful saves and loads print nothing. getInstance creates the object on first use.
 */
package com.caltelor.mcnet.handler.files;

import com.caltelor.mcnet.util.NetPrinter;

import net.alveren.file.BinarySaver;
import net.alveren.file.event.FileEvent;
import net.alveren.file.event.FileListener;

/**
 * Saves and loads the plug-in's binary files, reporting their errors to the console.
 */
public class IOManager implements FileListener {

    private static IOManager instance;
    private BinarySaver saver = new BinarySaver();

    private IOManager() {
        // Without this registration, file errors would not be reported anywhere.
        saver.addListener(this);
    }

    public void save(String _path, Object _object) {
        saver.saveToFile(_path, _object);
    }

    /**
     * Returns null when the file can't be read.
     */
    public Object load(String _path) {
        return saver.loadFromFile(_path);
    }

    @Override
    public void onFileException(FileEvent _event) {
        // Only the event's message is logged, with the MCNet tag.
        NetPrinter.errorConsole(_event.getEventMessage());
    }

    @Override
    public void onFileSave(FileEvent _event) {
    }

    @Override
    public void onFileLoad(FileEvent _event) {
    }

    public static IOManager getInstance() {
        if (instance == null) {
            instance = new IOManager();
        }
        return instance;
    }
}
