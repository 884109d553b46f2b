/*
 * One callback per ClientEvent type, from TYPE_CONNECTED to TYPE_EXCEPTION; an implementer must
 * supply all five, and each receives the event itself.
 */
package net.alveren.network.event;

import net.alveren.DPListener;

public interface ClientListener extends DPListener
{

	public void onClientConnected( final ClientEvent _event );

	public void onClientDisconnect( final ClientEvent _event );

	public void onServerDisconnect( final ClientEvent _event );

	public void onServerInput( final ClientEvent _event );

	public void onException( final ClientEvent _event );

}
