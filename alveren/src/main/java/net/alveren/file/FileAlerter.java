/*
 * Gives file-handling subclasses a listener manager that turns an integer event code into a call
 * on FileListener. A subclass calls m_listenerManager.notifyListeners with one of the TYPE
 * constants and a message, and each registered listener then gets its own FileEvent through the
 * matching callback.
 */
package net.alveren.file;

import net.alveren.DPObject;
import net.alveren.file.event.FileEvent;
import net.alveren.file.event.FileListener;

/**
 * <p>Title: FileAlerter</p>
 *
 * <p>Description: FileAlerter notifies Listeners about exceptions, saves and loads
 * of files.</p>
 */
public class FileAlerter extends DPObject {

  /**
   * Codes that choose the callback: 0 gives onFileException, 1 gives onFileSave, 2 gives
   * onFileLoad; any other value notifies no one.
   */
  public static final int TYPE_EXCEPTION=0;
  public static final int TYPE_SAVE=1;
  public static final int TYPE_LOAD=2;

  /**
   * Installs the manager so the inherited addListener and subclass notifications have a target.
   */
  protected FileAlerter() {
    m_listenerManager = new FileAlerterListenerManager();
  }

  /**
   * FileAlerterListenerManager
   *
   * Forwards file events to the registered FileListeners.
   */
  private class FileAlerterListenerManager extends DPObject.DPListenerManager{

    private FileAlerterListenerManager() {
    }
    
    public void notifyListeners(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation) {
    }

    /**
     * notifyListeners
     *
     * @param _source DPObject
     * @param _eventType int
     * @param _eventMessage String
     */
    public void notifyListeners(DPObject _source, int _eventType, String _eventMessage) {
      switch(_eventType){
        case FileAlerter.TYPE_EXCEPTION:
          // Every registered listener must implement FileListener, because the cast fails on any
          // other DPListener.
          for(int i=0; i<m_listeners.size(); i++){
            ((FileListener)m_listeners.get(i)).onFileException(new FileEvent(_source, _eventType, _eventMessage));
          }
          break;
        case FileAlerter.TYPE_SAVE:
          for(int i=0; i<m_listeners.size(); i++){
            ((FileListener)m_listeners.get(i)).onFileSave(new FileEvent(_source, _eventType, _eventMessage));
          }
          break;
        case FileAlerter.TYPE_LOAD:
          for(int i=0; i<m_listeners.size(); i++){
            ((FileListener)m_listeners.get(i)).onFileLoad(new FileEvent(_source, _eventType, _eventMessage));
          }
          break;
      }
    }
  }
}
