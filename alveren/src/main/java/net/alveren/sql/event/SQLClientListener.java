/*
 * Callback contract with four hooks, for a query, an exception, a connect and a disconnect, each
 * taking an SQLClientEvent.
 */
package net.alveren.sql.event;

import net.alveren.DPListener;

public interface SQLClientListener extends DPListener {

	void onSQLClientQuery(SQLClientEvent _event);
	
	void onSQLClientException(SQLClientEvent _event);
	
	void onSQLClientConnected(SQLClientEvent _event);
	
	void onSQLClientDisconnected(SQLClientEvent _event);
}
