package net.alveren;

import java.util.ArrayList;

/**
 * <p>Title: DPObject</p>
 *
 * <p>Description: Superclass for all DPObjects.
 * Provides the basic functionality extended by all DPObjects.</p>
 */

public abstract class DPObject {

  protected DPListenerManager m_listenerManager;

  /**
   * DPListenerManager
   *
   * Keeps the registered listeners and notifies them about events.
   */
  protected abstract class DPListenerManager{

    protected ArrayList<DPListener> m_listeners = new  ArrayList<DPListener>();

    public abstract void notifyListeners(DPObject _source, int _eventType, String _eventMessage);
    public abstract void notifyListeners(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation);

    public void addListener(DPListener _listener){
      m_listeners.add(_listener);
    }

    public void removeListener(DPListener _listener) {
      m_listeners.remove(_listener);
    }

  }

  public void addListener(DPListener _listener) {
    m_listenerManager.addListener(_listener);
  }

  public void removeListner(DPListener _listener) {
    m_listenerManager.removeListener(_listener);
  }

}
