/*
 * Wraps a network event from a MultiClientServer: source, int type and message go to DPEvent, plus
 * an extra string kept here for getIP, which the three-argument constructor sets to empty rather
 * than null.
 */
package net.alveren.network.event;

import net.alveren.DPEvent;
import net.alveren.network.MultiClientServer;

public class MultiClientServerEvent extends DPEvent
{

	/**
	 * Values 0 to 4 also name different ClientEvent types, so a type number only has meaning
	 * together with its event class.
	 */
	public static final int TYPE_SERVERSTARTED			= 0;
	public static final int TYPE_SERVERSTOPPED			= 1;
	public static final int TYPE_CLIENTCONNECTED		= 2;
	public static final int TYPE_CLIENTDISCONNECTED		= 3;
	public static final int TYPE_CLIENTINPUT			= 4;
	public static final int TYPE_EXCEPTION				= 5;

	private String m_clientIP;

	public MultiClientServerEvent( final MultiClientServer _source, final int _eventType, final String _eventMessage )
	{

		this( _source, _eventType, _eventMessage, "" );

	}

	public MultiClientServerEvent( final MultiClientServer _source, final int _eventType, final String _eventMessage, final String _additionalInformation )
	{

		super( _source, _eventType, _eventMessage );
		m_clientIP = _additionalInformation;

	}

	public String getIP()
	{
		return m_clientIP;
	}

	@Override
	public MultiClientServer getSource()
	{
		return (MultiClientServer) m_source;
	}

}
