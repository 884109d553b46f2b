package com.caltelor.mcnet.netevent;

/**
 * Hears the NetEvents that the NetEventQueueWorker hands on.
 */
public interface NetListener {

    public void onMessageReceived(NetEvent _e);

    public void onStateChanged(NetEvent _e);
}
