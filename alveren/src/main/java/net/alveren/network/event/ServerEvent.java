/*
 * Wraps a network event from a Server: DPEvent holds the source, int type and message, while the
 * extra string is stored here for getIP.
 */
package net.alveren.network.event;

import net.alveren.DPEvent;
import net.alveren.network.Server;

public class ServerEvent extends DPEvent
{

	public static final int TYPE_SERVERSTARTED			= 0;
	public static final int TYPE_SERVERSTOPPED			= 1;
	public static final int TYPE_CLIENTCONNECTED		= 2;
	public static final int TYPE_CLIENTDISCONNECTED		= 3;
	public static final int TYPE_CLIENTINPUT			= 4;
	public static final int TYPE_EXCEPTION				= 5;
	
	private String m_clientIP;
	
	public ServerEvent( final Server _source, final int _eventType, final String _eventMessage )
	{
		
		// Defaulting to the empty string keeps getIP from returning null for events that carry no
		// client address.
		this( _source, _eventType, _eventMessage, "" );
		
	}
	
	public ServerEvent( final Server _source, final int _eventType, final String _eventMessage, final String _additionalInformation )
	{
		
		super( _source, _eventType, _eventMessage );
		m_clientIP=_additionalInformation;
		
	}
	
	public String getIP()
	{
		return m_clientIP;
	}
	
	@Override
	public Server getSource()
	{
		return (Server)m_source;
	}
	
}
