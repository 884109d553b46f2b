package net.alveren;

/**
 * <p>Title: DPEvent</p>
 *
 * <p>Description: Superclass for all Event.
 * Provides the basic functionality extended by all Events.</p>
 */

public abstract class DPEvent {

  protected  DPObject m_source;
  protected  int m_eventType;
  protected  String m_eventMessage;

  protected DPEvent(DPObject _source, int _eventType, String _eventMessage){
    m_source = _source;
    m_eventType = _eventType;
    m_eventMessage = _eventMessage;
  }

  public abstract DPObject getSource();

  public int getEventType(){
    return m_eventType;
  }

  public String getEventMessage(){
    return m_eventMessage;
  }

  public String toString(){
    return m_eventMessage;
  }

}
