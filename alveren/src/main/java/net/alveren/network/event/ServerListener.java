/*
 * One callback for each ServerEvent type, from TYPE_SERVERSTARTED to TYPE_EXCEPTION, each taking
 * the event as its only argument.
 */
package net.alveren.network.event;

import net.alveren.DPListener;

public interface ServerListener extends DPListener
{
	
	public void onServerStarted( final ServerEvent _event );
	
	public void onServerStopped( final ServerEvent _event );
	
	public void onClientConnected( final ServerEvent _event );
	
	public void onClientDisconnected( final ServerEvent _event );
	
	public void onClientInput( final ServerEvent _event );
	
	public void onException( final ServerEvent _event );
	
}
