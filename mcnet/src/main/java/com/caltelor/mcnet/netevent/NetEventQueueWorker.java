/*
 * Queues are filled under this object's lock, and each add wakes the worker. In each round the
 * worker takes at most one event from each queue and hands it to every listener outside the lock.
 * Listeners sit in a CopyOnWriteArrayList, so they can be added or removed during a round. The
 * thread is a daemon and does not keep the JVM alive.
 */
package com.caltelor.mcnet.netevent;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each queued NetEvent to every NetListener, on a thread of its own that the first start()
 * begins.
 */
public class NetEventQueueWorker implements Runnable {

    private CopyOnWriteArrayList<NetListener> listeners = new CopyOnWriteArrayList<>();
    private LinkedList<NetEvent> messageReceivedEvents = new LinkedList<>();
    private LinkedList<NetEvent> stateChangedEvents = new LinkedList<>();
    private Thread workerThread;

    public void addNetListener(NetListener _listener) {
        listeners.add(_listener);
    }

    public void removeNetListener(NetListener _listener) {
        listeners.remove(_listener);
    }

    public synchronized void addMessageReceivedEvent(NetEvent _e) {
        messageReceivedEvents.add(_e);
        // Wakes the wait in run; without it, a queued event would sit until something else woke
        // the worker.
        notifyAll();
    }

    public synchronized void addStateChangedEvent(NetEvent _e) {
        stateChangedEvents.add(_e);
        notifyAll();
    }

    public synchronized void start() {
        // A second start is ignored. workerThread stays set after the thread ends, so it is never
        // restarted.
        if (workerThread != null) {
            return;
        }
        workerThread = new Thread(this, "NetEventQueueWorker");
        workerThread.setDaemon(true);
        workerThread.start();
    }

    public void run() {
        while (true) {
            NetEvent message;
            NetEvent state;
            synchronized (this) {
                // Rechecked after every wake so that a spurious wakeup goes back to waiting.
                while (messageReceivedEvents.isEmpty() && stateChangedEvents.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // An interrupt ends the worker; events still queued are not delivered.
                        return;
                    }
                }
                // One of each per round. With 3 messages and 1 state queued, round one delivers
                // message 1 and the state, and rounds two and three deliver messages only.
                message = messageReceivedEvents.poll();
                state = stateChangedEvents.poll();
            }
            // Runs outside the lock, so adders are not held up by listeners. Each listener gets
            // the message before the state.
            for (NetListener listener : listeners) {
                if (message != null) {
                    listener.onMessageReceived(message);
                }
                if (state != null) {
                    listener.onStateChanged(state);
                }
            }
        }
    }
}
