/*
 * Wraps one JDBC connection and reports failures and state changes to registered listeners as
 * events instead of throwing. Callers must call checkConnection first, which looks up and
 * registers a Driver for the URL, then establishConnection, which connects through that driver.
 * Every later query or lifecycle method first runs checkConnectionConsistency and gives back null,
 * false or nothing when no open connection exists. Each event carries one of the four TYPE_
 * constants, which the inner listener manager maps to one SQLClientListener callback each.
 */
package net.alveren.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import net.alveren.DPObject;
import net.alveren.sql.event.SQLClientEvent;
import net.alveren.sql.event.SQLClientListener;

/**
 * Implements a JDBC wrapper which can be used in any DPProjekt to establish
 * connections to MySQL databases.
 * 
 */
public class SQLClient extends DPObject {

	// ////////////////////////////////////////////
	// Event types
	// ////////////////////////////////////////////

	public static final int TYPE_QUERY = 0;
	/**
	 * Each value selects one callback in SQLClientListenerManager.notifyListeners; a value outside
	 * these four still builds an event but reaches no listener.
	 */
	public static final int TYPE_EXCEPTION = 1;
	public static final int TYPE_CONNECTED = 2;
	public static final int TYPE_DISCONNECTED = 3;

	// ////////////////////////////////////////////
	// Fields
	// ////////////////////////////////////////////

	private Driver mainDriver;
	/**
	 * Null until establishConnection succeeds and again after a successful closeConnection;
	 * protected, so subclasses see the same connection.
	 */
	protected Connection mainConnection;

	// ////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////

	public SQLClient() {

		// Every failure path in this class notifies through this manager, so it must exist before
		// any other method runs.
		m_listenerManager = new SQLClientListenerManager();
	}

	// ////////////////////////////////////////////
	// Public methods
	// ////////////////////////////////////////////

	public boolean checkConnection(String _url) {

		try {
			// The driver is kept for establishConnection, which dereferences it without a null
			// check, so this method has to succeed first.
			mainDriver = DriverManager.getDriver(_url);
			// A refused URL or a non-compliant driver only sends an exception event; the driver is
			// still registered and the method still returns true.
			if (!mainDriver.acceptsURL(_url)) {
				m_listenerManager.notifyListeners(this, TYPE_EXCEPTION,
						"The main driver doesn't accept the given Database at " + _url + " only MySQL is accepted!");
			}
			if (!mainDriver.jdbcCompliant()) {
				m_listenerManager.notifyListeners(this, TYPE_EXCEPTION,
						"The given Database at " + _url + " does not support full JDBC-Compliancy!");
			}
			DriverManager.registerDriver(mainDriver);
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION,
					"Error occurd while checking connection to " + _url + ": " + ex.getMessage());
			// False comes only from an SQLException, e.g. when no driver accepts the URL.
			return false;
		}
		return true;
	}

	public boolean establishConnection(String _url, Properties _properties, boolean _autoRefresh) {

		try {
			mainConnection = mainDriver.connect(_url, _properties);
			if (mainConnection == null) {
				m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Couldn't connect to " + _url + "!");
				return false;
			}
			// The flag becomes auto-commit; with false, changes stay pending until
			// refreshConnection commits them.
			mainConnection.setAutoCommit(_autoRefresh);
			m_listenerManager.notifyListeners(this, TYPE_CONNECTED, "Successfully connected to " + _url + "!");
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Error occurd while establishing connection to "
					+ _url + ": " + ex.getMessage());
			return false;
		}
		return true;
	}

	public void refreshConnection() {

		if (!checkConnectionConsistency()) {
			return;
		}
		try {
			mainConnection.commit();
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Error occurd while refreshing SQL-connection: "
					+ ex.getMessage());
		}
	}

	public void closeConnection() {

		if (!checkConnectionConsistency()) {
			return;
		}
		try {
			mainConnection.close();
			// The field is cleared only after close succeeds; if close throws, the reference stays
			// and later checks rely on isClosed().
			mainConnection = null;
			m_listenerManager.notifyListeners(this, TYPE_DISCONNECTED, "SQL-connection successfully closed!");
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Error occurd while closing SQL-connection to: "
					+ ex.getMessage());
		}
	}

	public PreparedStatement getPreparedStatement(String _query) {

		if (!checkConnectionConsistency()) {
			return null;
		}
		try {
			// The statement is handed over unclosed, so the caller owns it and must close it.
			return mainConnection.prepareStatement(_query);
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Error occurd while getting Prepared Statement:"
					+ ex.getMessage());
		}
		return null;
	}

	public ResultSet selectQuery(String _query) {

		if (!checkConnectionConsistency()) {
			return null;
		}
		try {
			PreparedStatement pStatement = mainConnection.prepareStatement(_query);
			// TYPE_QUERY fires before execution, so listeners see the query even when executeQuery
			// then fails.
			m_listenerManager.notifyListeners(this, TYPE_QUERY, _query);
			// The statement is left open because closing it would also close the returned
			// ResultSet; the caller must close both.
			return pStatement.executeQuery();
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Error occurd while processing SQL-SELECT:"
					+ ex.getMessage());
			return null;
		}
	}

	public void updateQuery(String _query) {

		if (!checkConnectionConsistency()) {
			return;
		}
		// Try-with-resources closes the statement on success and on failure.
		try (PreparedStatement pStatement = mainConnection.prepareStatement(_query)) {
			pStatement.execute();
			// Unlike selectQuery, the query event fires only after execute succeeds.
			m_listenerManager.notifyListeners(this, TYPE_QUERY, _query);
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION, "Error occurd while processing SQL-UPDATE: "
					+ ex.getMessage());
		}
	}

	public boolean tableExists(String _table) {

		if (!checkConnectionConsistency()) {
			return false;
		}
		// Table names can't be bound as parameters, so only plain identifiers are accepted
		if (_table == null || !_table.matches("[\\w.$]+")) {
			// For example "db.users" passes, while "users; DROP x" fails on the space and
			// semicolon and returns false without any event.
			return false;
		}
		try (PreparedStatement pStatement = mainConnection.prepareStatement("SELECT * FROM " + _table)) {
			m_listenerManager.notifyListeners(this, TYPE_QUERY, "Checking if " + _table + " exists...");
			// execute() returns true when the result is a result set, which a successful SELECT
			// gives.
			return pStatement.execute();
		} catch (SQLException e) {
			// Query failed so table does not yet exists!
		}
		// Also reached after an SQLException, which is read as a missing table and sends no
		// exception event.
		return false;
	}

	// ////////////////////////////////////////////
	// Private methods
	// ////////////////////////////////////////////

	private boolean checkConnectionConsistency() {

		try {
			// Null covers a connection never made or closed through closeConnection; isClosed()
			// covers one closed elsewhere.
			if (mainConnection == null || mainConnection.isClosed()) {
				m_listenerManager.notifyListeners(this, TYPE_EXCEPTION,
						"Tried to access a closed or never-established connection!"
								+ " Call establishConnection() first.");
				return false;
			}
		} catch (SQLException ex) {
			m_listenerManager.notifyListeners(this, TYPE_EXCEPTION,
					"Error occurd while checking connection consistency: " + ex.getMessage());
			return false;
		}
		return true;
	}

	// ////////////////////////////////////////////
	// Inner classes
	// ////////////////////////////////////////////

	private class SQLClientListenerManager extends DPListenerManager {

		// ////////////////////////////////////////////
		// Constructor
		// ////////////////////////////////////////////

		/**
		 * Constructs a new <code>SQLClientListenerManager</code>
		 */
		private SQLClientListenerManager() {

			super();
		}

		// ////////////////////////////////////////////
		// Public methods
		// ////////////////////////////////////////////

		@Override
		public void notifyListeners(DPObject _source, int _eventType, String _additionalInformation) {

			// Every caller in SQLClient passes this as the source, so the cast holds; one event
			// object is shared by all listeners of a call.
			SQLClientEvent event = new SQLClientEvent((SQLClient)_source, _eventType, _additionalInformation);

			switch (_eventType) {

				case TYPE_QUERY:
					for (int i = 0; i < m_listeners.size(); i++) {

						((SQLClientListener)m_listeners.get(i)).onSQLClientQuery(event);
					}
					break;
				case TYPE_EXCEPTION:
					for (int i = 0; i < m_listeners.size(); i++) {

						((SQLClientListener)m_listeners.get(i)).onSQLClientException(event);
					}
					break;
				case TYPE_CONNECTED:
					for (int i = 0; i < m_listeners.size(); i++) {

						((SQLClientListener)m_listeners.get(i)).onSQLClientConnected(event);
					}
					break;
				case TYPE_DISCONNECTED:
					for (int i = 0; i < m_listeners.size(); i++) {

						((SQLClientListener)m_listeners.get(i)).onSQLClientDisconnected(event);
					}
					break;
			}
		}

		@Override
		public void notifyListeners(DPObject _source, int _eventType, String _additionalInformation1,
				String _additionalInformation2) {

			// Not used
		}
	}
}
