/*
 * Writes an object to a file with Java serialization and reads it back, reporting every outcome to
 * the registered FileListeners through the inherited listener manager instead of throwing. Success
 * sends TYPE_SAVE or TYPE_LOAD with the file path, and any caught failure sends TYPE_EXCEPTION
 * with the exception message. The String overloads only wrap the path in a File and delegate.
 */
package net.alveren.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Title: BinarySaver</p>
 *
 * <p>Description: BinarySaver allows you to save and load Objects as binary-file.</p>
 */
public class BinarySaver extends FileAlerter {

  /**
   * saveToFile
   *
   * @param _file File
   * @param _object Object
   */
  public void saveToFile(File _file, Object _object) {
    // try-with-resources closes the stream even when writeObject fails; the explicit close before
    // it makes the save finish before listeners hear of it.
    try (ObjectOutputStream tempSaver = new ObjectOutputStream(new FileOutputStream(_file))) {

      tempSaver.writeObject(_object);
      tempSaver.flush();
      tempSaver.close();

      // Reached only after the object was written and the stream closed, so a listener may reopen
      // the file.
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_SAVE, "Successfully saved to file " + _file.getPath());
    } catch (FileNotFoundException ex) {
      // Thrown when the file cannot be opened or created, for example when its directory does not
      // exist.
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_EXCEPTION, "Error occured while saving to file: " + ex.getMessage());
    } catch (IOException ex) {
      // Also covers NotSerializableException, which writeObject throws when _object or anything it
      // references is not Serializable.
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_EXCEPTION, "Error occured while saving to file: " + ex.getMessage());
    }
  }

  /**
   * saveToFile
   *
   * @param _path String
   * @param _object Object
   */
  public void saveToFile(String _path, Object _object) {
    saveToFile(new File(_path), _object);
  }

  /**
   * loadFromFile
   *
   * @param _file File
   * @return Object
   */
  public Object loadFromFile(File _file) {
    try (ObjectInputStream tempLoader = new ObjectInputStream(new FileInputStream(_file))) {
      Object tempObject = tempLoader.readObject();
      tempLoader.close();
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_LOAD, "Successfully loaded from file "+_file.getPath());
      return tempObject;
    } catch (FileNotFoundException ex) {
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_EXCEPTION, "Error occured while loading from file: " + ex.getMessage());
    } catch (IOException ex) {
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_EXCEPTION, "Error occured while loading from file: " + ex.getMessage());
    } catch (ClassNotFoundException ex) {
      // Happens when the file holds an object whose class is not on the classpath.
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_EXCEPTION, "Error occured while loading from file: " + ex.getMessage());
    }
    // Every caught failure ends here, so null means failure unless the file itself stored null.
    return null;
  }

  /**
   * loadFromFile
   *
   * @param _path String
   * @return Object
   */
  public Object loadFromFile(String _path) {
    return loadFromFile(new File(_path));
  }
}
