package net.alveren.file.event;

import net.alveren.DPEvent;
import net.alveren.DPObject;

/**
 * <p>Title: FileEvent</p>
 *
 * <p>Description: FileEvent provides information about an Event within the net.alveren.file
 * Package by invoking a Listener.</p>
 */
public class FileEvent extends DPEvent {

  public FileEvent(DPObject _source, int _eventType, String _eventMessage) {
    super(_source, _eventType, _eventMessage);
  }

  /**
   * getSource
   *
   * @return DPObject
   */
  public DPObject getSource(){
    return m_source;
  }
}
