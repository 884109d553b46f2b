/*
 * Tests SQLClient against a live MariaDB, with a listener recording every callback as a string in
 * call order. One test runs a full session: check, connect so that changes stay unseen by others
 * until refreshConnection(), create a table, insert, refresh, select and close, using a second
 * plain JDBC connection to watch the server side. The other test feeds a bad driver URL, a wrong
 * password and invalid SQL and checks that each shows up as an exception event rather than a
 * thrown exception.
 */
package net.alveren;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import net.alveren.sql.SQLClient;
import net.alveren.sql.event.SQLClientEvent;
import net.alveren.sql.event.SQLClientListener;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB database alveren_test with the user alveren (password alveren), as .ci/run makes them. */
class SQLClientTest {

    /**
     * The system property alveren.db.url overrides the default local database URL.
     */
    static final String URL = System.getProperty("alveren.db.url", "jdbc:mariadb://localhost:3306/alveren_test");

    static class Events implements SQLClientListener {
        final List<String> seen = new CopyOnWriteArrayList<>();

        public void onSQLClientQuery(SQLClientEvent _event) {
            seen.add("query " + _event.getEventMessage());
        }

        public void onSQLClientException(SQLClientEvent _event) {
            seen.add("exception " + _event.getEventMessage());
        }

        public void onSQLClientConnected(SQLClientEvent _event) {
            seen.add("connected");
        }

        public void onSQLClientDisconnected(SQLClientEvent _event) {
            seen.add("disconnected");
        }
    }

    static Properties login() {
        Properties login = new Properties();
        login.setProperty("user", "alveren");
        login.setProperty("password", "alveren");
        return login;
    }

    /**
     * Reads the server's global count of open prepared statements from the second column of the
     * single SHOW STATUS row.
     */
    static long preparedOnServer(Connection _connection) throws Exception {
        ResultSet count = _connection.createStatement().executeQuery("SHOW GLOBAL STATUS LIKE 'Prepared_stmt_count'");
        count.next();
        return count.getLong(2);
    }

    @Test
    void runsQueriesOnMariaDB() throws Exception {
        SQLClient client = new SQLClient();
        Events events = new Events();
        client.addListener(events);

        // Statements are prepared on the server, so one left open there can be counted.
        String url = URL + "?useServerPrepStmts=true&cachePrepStmts=false";
        assertTrue(client.checkConnection(url));
        assertTrue(client.establishConnection(url, login(), false));
        assertEquals("connected", events.seen.get(events.seen.size() - 1));
        client.updateQuery("DROP TABLE IF EXISTS players");
        client.updateQuery("CREATE TABLE players (name VARCHAR(20))");
        assertTrue(client.tableExists("players"));
        assertFalse(client.tableExists("nobody_made_this"));
        // A name with SQL appended is reported as absent, and the table survives, as the later
        // insert and select show.
        assertFalse(client.tableExists("players; DROP TABLE players"));

        try (Connection other = DriverManager.getConnection(URL, login())) {
            // The count is read before and after the insert; an equal count means the statement
            // the client prepared was closed again.
            long prepared = preparedOnServer(other);
            client.updateQuery("INSERT INTO players VALUES ('alice')");
            assertEquals(prepared, preparedOnServer(other));
            // The new row is invisible to the other connection until refreshConnection(), so the
            // client holds its changes until then.
            assertFalse(other.createStatement().executeQuery("SELECT * FROM players").next());
            client.refreshConnection();
            assertTrue(other.createStatement().executeQuery("SELECT * FROM players").next());
        }
        ResultSet rows = client.selectQuery("SELECT name FROM players");
        assertTrue(rows.next());
        assertEquals("alice", rows.getString(1));
        assertTrue(events.seen.contains("query SELECT name FROM players"));
        // Events starting with exception Error mark failed statements; none may occur in this run.
        assertFalse(events.seen.stream().anyMatch(e -> e.startsWith("exception Error")));

        client.closeConnection();
        assertEquals("disconnected", events.seen.get(events.seen.size() - 1));
        // After closeConnection() a query returns null and reports an exception event instead of
        // throwing.
        assertNull(client.selectQuery("SELECT name FROM players"));
        assertTrue(events.seen.get(events.seen.size() - 1).startsWith("exception Tried to access a closed"));
    }

    @Test
    void failuresAreReportedAsEvents() {
        SQLClient client = new SQLClient();
        Events events = new Events();
        client.addListener(events);

        // An unknown JDBC scheme fails the check, while the real URL passes even without a login.
        assertFalse(client.checkConnection("jdbc:nothing://localhost/db"));
        assertTrue(client.checkConnection(URL));
        Properties wrong = login();
        wrong.setProperty("password", "wrong");
        assertFalse(client.establishConnection(URL, wrong, true));
        assertTrue(client.establishConnection(URL, login(), true));
        client.updateQuery("NOT SQL AT ALL");
        client.closeConnection();

        // Only exception events are kept, in order; the first must come from the failed check.
        List<String> exceptions = events.seen.stream().filter(e -> e.startsWith("exception")).toList();
        assertTrue(exceptions.get(0).startsWith("exception Error occurd while checking connection"));
        assertTrue(exceptions.stream().anyMatch(e -> e.startsWith("exception Error occurd while establishing connection")));
        assertTrue(exceptions.stream().anyMatch(e -> e.startsWith("exception Error occurd while processing SQL-UPDATE")));
    }
}
