/*
 * One callback per MultiClientServerEvent type, from server start and stop through client connect,
 * disconnect and input to exceptions, each receiving the event.
 */
package net.alveren.network.event;

import net.alveren.DPListener;

public interface MultiClientServerListener extends DPListener
{

	public void onServerStarted( final MultiClientServerEvent _event );

	public void onServerStopped( final MultiClientServerEvent _event );

	public void onClientConnected( final MultiClientServerEvent _event );

	public void onClientDisconnected( final MultiClientServerEvent _event );

	public void onClientInput( final MultiClientServerEvent _event );

	public void onException( final MultiClientServerEvent _event );

}
