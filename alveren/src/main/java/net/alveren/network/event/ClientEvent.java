/*
 * Wraps a client-side network event: a Client source, an int type from the TYPE_ constants and a
 * message go to DPEvent, and getSource returns the source typed as Client.
 */
package net.alveren.network.event;

import net.alveren.DPEvent;
import net.alveren.network.Client;

public class ClientEvent extends DPEvent
{

	public static final int TYPE_CONNECTED			= 0;
	public static final int TYPE_DISCONNECTED		= 1;
	public static final int TYPE_SERVERDISCONNECT	= 2;
	public static final int TYPE_SERVERINPUT		= 3;
	public static final int TYPE_EXCEPTION			= 4;
	
	public ClientEvent( final Client _source, final int _eventType, final String _eventMessage )
	{
		super( _source, _eventType, _eventMessage );
	}
	
	@Override
	public Client getSource()
	{
		return (Client)m_source;
	}
	
}
