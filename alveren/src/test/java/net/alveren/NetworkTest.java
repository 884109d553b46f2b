/*
 * Tests the plain Server over a raw socket, and the SSL Client with MultiClientServer, by
 * collecting every listener callback as a short string. Events arrive on the servers' and clients'
 * own threads, so each step waits through await() rather than asserting at once. Ports come from
 * freePort(), which binds port 0 and returns the port the system picked. A connection closed by
 * the server may show on the client either as a server-disconnect event or as a read exception, so
 * closedByServer() accepts both.
 */
package net.alveren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.alveren.network.Client;
import net.alveren.network.MultiClientServer;
import net.alveren.network.Server;
import net.alveren.network.event.ClientEvent;
import net.alveren.network.event.ClientListener;
import net.alveren.network.event.MultiClientServerEvent;
import net.alveren.network.event.MultiClientServerListener;
import net.alveren.network.event.ServerEvent;
import net.alveren.network.event.ServerListener;

import org.junit.jupiter.api.Test;

/** The SSL runs take the key store from the javax.net.ssl properties that the build sets. */
class NetworkTest {

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Tries at most 100 times with 50 ms sleeps, about 5 s in all, then asserts once more so a
     * condition that never became true fails the test.
     */
    static void await(BooleanSupplier _condition) throws Exception {
        for (int i = 0; i < 100 && !_condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(_condition.getAsBoolean());
    }

    /**
     * Implements both listener interfaces with the same strings, so one expected sequence reads
     * the same for the plain and the SSL server.
     */
    static class ServerEvents implements ServerListener, MultiClientServerListener {
        /**
         * CopyOnWriteArrayList because callbacks append from other threads while the test thread
         * reads the list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        public void onServerStarted(ServerEvent _e) { seen.add("started"); }
        public void onServerStopped(ServerEvent _e) { seen.add("stopped"); }
        public void onClientConnected(ServerEvent _e) { seen.add("connected " + _e.getIP()); }
        public void onClientDisconnected(ServerEvent _e) { seen.add("disconnected " + _e.getIP()); }
        public void onClientInput(ServerEvent _e) { seen.add("input " + _e.getEventMessage()); }
        public void onException(ServerEvent _e) { seen.add("exception " + _e.getEventMessage()); }

        public void onServerStarted(MultiClientServerEvent _e) { seen.add("started"); }
        public void onServerStopped(MultiClientServerEvent _e) { seen.add("stopped"); }
        public void onClientConnected(MultiClientServerEvent _e) { seen.add("connected " + _e.getIP()); }
        public void onClientDisconnected(MultiClientServerEvent _e) { seen.add("disconnected " + _e.getIP()); }
        public void onClientInput(MultiClientServerEvent _e) { seen.add("input " + _e.getEventMessage()); }
        public void onException(MultiClientServerEvent _e) { seen.add("exception " + _e.getEventMessage()); }
    }

    static class ClientEvents implements ClientListener {
        final List<String> seen = new CopyOnWriteArrayList<>();

        public void onClientConnected(ClientEvent _e) { seen.add("connected"); }
        public void onClientDisconnect(ClientEvent _e) { seen.add("disconnected"); }
        public void onServerDisconnect(ClientEvent _e) { seen.add("server closed"); }
        public void onServerInput(ClientEvent _e) { seen.add("input " + _e.getEventMessage()); }
        public void onException(ClientEvent _e) { seen.add("exception " + _e.getEventMessage()); }
    }

    /** A server that closes the connection gives type 2, or an exception while reading. */
    static boolean closedByServer(String _event) {
        return _event.equals("server closed") || _event.equals("exception Server dropped connection!");
    }

    @Test
    void serverTalksWithAPlainSocket() throws Exception {
        int port = freePort();
        Server server = new Server();
        ServerEvents events = new ServerEvents();
        server.addListener(events);
        assertTrue(server.start(port));
        // A second start on a running server is refused.
        assertFalse(server.start(port));
        // No client has connected yet, so this send only produces an exception event, which the
        // final sequence expects in second place.
        server.send("early");

        try (Socket socket = new Socket("127.0.0.1", port)) {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out.println("hello");
            // Waiting for the client's line first ensures the server has accepted this client and
            // set up its writer before send().
            await(() -> events.seen.contains("input hello"));
            server.send("welcome");
            assertEquals("welcome", in.readLine());
            // Half-closing the output ends the server's read loop, so it reports the disconnect
            // and closes its socket, making the next readLine return null; the timeout bounds that
            // wait to 5 s.
            socket.shutdownOutput();
            socket.setSoTimeout(5000);
            assertNull(in.readLine());
        }
        await(() -> events.seen.contains("disconnected 127.0.0.1"));
        // stop() closes the listening socket, so the pending accept() fails and the server reports
        // stopped.
        server.stop();
        await(() -> events.seen.contains("stopped"));
        // Comparing the whole list checks that each event happened once and in this order.
        assertEquals(List.of("started", "exception Could not send: early No client has connected!", "connected 127.0.0.1", "input hello", "disconnected 127.0.0.1", "stopped"), events.seen);
    }

    @Test
    void clientAndMultiClientServerTalkOverSSL() throws Exception {
        int port = freePort();
        MultiClientServer server = new MultiClientServer();
        ServerEvents serverEvents = new ServerEvents();
        server.addListener(serverEvents);
        assertTrue(server.start(port));

        Client client = new Client();
        ClientEvents clientEvents = new ClientEvents();
        client.addListener(clientEvents);
        assertTrue(client.start("localhost", port));
        client.send("ping");
        await(() -> serverEvents.seen.contains("input ping"));
        // The multi-client server addresses a client by its IP string.
        server.send("127.0.0.1", "pong");
        await(() -> clientEvents.seen.contains("input pong"));

        // Stopping one client by IP gives that client a third event after connected and the pong
        // input, in either form closedByServer() accepts.
        server.stop("127.0.0.1");
        await(() -> clientEvents.seen.size() == 3);
        assertTrue(closedByServer(clientEvents.seen.get(2)), clientEvents.seen.toString());
        assertFalse(client.isRunning());
        await(() -> serverEvents.seen.contains("disconnected 127.0.0.1"));
        // An address with no client connected yields an exception event as the newest one.
        server.send("10.0.0.1", "nobody");
        assertTrue(serverEvents.seen.get(serverEvents.seen.size() - 1).startsWith("exception Could not send"));

        assertTrue(client.start("localhost", port));
        await(() -> serverEvents.seen.stream().filter(e -> e.startsWith("connected")).count() == 2);
        // send() is repeated on each poll so a send made before the server can write to the
        // reconnected client does not end the wait.
        await(() -> {
            server.send("127.0.0.1", "again");
            return clientEvents.seen.contains("input again");
        });
        Client later = new Client();
        ClientEvents laterEvents = new ClientEvents();
        later.addListener(laterEvents);
        assertTrue(later.start("localhost", port));
        // A second client from the same address ends the first client's connection, which shows as
        // its last event.
        await(() -> closedByServer(clientEvents.seen.get(clientEvents.seen.size() - 1)));
        server.stop();
        await(() -> serverEvents.seen.contains("stopped"));
        await(() -> closedByServer(laterEvents.seen.get(laterEvents.seen.size() - 1)));
        assertFalse(server.isRunning());
        client.stop();
        // Nothing listens on the port after server.stop(), so start fails with an
        // unreachable-server exception.
        assertFalse(client.start("localhost", port));
        assertTrue(clientEvents.seen.get(clientEvents.seen.size() - 1).startsWith("exception Server is unreachable"));
    }

    @Test
    void aClientThatStopsItselfReportsADisconnect() throws Exception {
        int port = freePort();
        MultiClientServer server = new MultiClientServer();
        ServerEvents serverEvents = new ServerEvents();
        server.addListener(serverEvents);
        server.start(port);
        // Eight rounds of connect, send and stop check that a client ending its own connection
        // reports exactly connected then disconnected, and that the server afterwards has no
        // client at that address.
        for (int i = 0; i < 8; i++) {
            Client client = new Client();
            ClientEvents events = new ClientEvents();
            client.addListener(events);
            assertTrue(client.start("localhost", port));
            String line = "line " + i;
            client.send(line);
            await(() -> serverEvents.seen.contains("input " + line));
            client.stop();
            await(() -> events.seen.size() == 2);
            assertEquals(List.of("connected", "disconnected"), events.seen);
            // Retried until the server no longer finds a client at that address to send to.
            await(() -> {
                server.send("127.0.0.1", "gone");
                return serverEvents.seen.get(serverEvents.seen.size() - 1).startsWith("exception Could not send");
            });
        }
        server.stop();
    }

    @Test
    void aServerWhoseCertificateNamesAnotherHostIsRefused() throws Exception {
        int port = freePort();
        MultiClientServer server = new MultiClientServer();
        server.start(port);
        Client client = new Client();
        ClientEvents events = new ClientEvents();
        client.addListener(events);
        // start itself succeeds; the refusal shows afterwards as a dropped connection and a client
        // that is no longer running.
        assertTrue(client.start("127.0.0.1", port));
        await(() -> events.seen.contains("exception Server dropped connection!"));
        assertFalse(client.isRunning());
        server.stop();
    }
}
