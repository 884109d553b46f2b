package net.alveren;

/**
 * <p>Title: DPListener</p>
 *
 * <p>Description: Superinterface for all Listener.</p>
 */
public interface DPListener {
}
