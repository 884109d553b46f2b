/*
 * Event for an SQLClient; the constructor passes source, event type and message on to DPEvent, and
 * getSource returns the inherited m_source field.
 */
package net.alveren.sql.event;

import net.alveren.DPEvent;
import net.alveren.DPObject;
import net.alveren.sql.SQLClient;

public class SQLClientEvent extends DPEvent {

	/**
	 * Accepts only an SQLClient as source.
	 */
	public SQLClientEvent(SQLClient _source, int _eventType, String _eventMessage) {
		super(_source, _eventType, _eventMessage);

	}

	@Override
	public DPObject getSource() {
		return m_source;
	}
}
