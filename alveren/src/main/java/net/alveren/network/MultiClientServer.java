package net.alveren.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import net.alveren.DPObject;
import net.alveren.network.event.MultiClientServerEvent;
import net.alveren.network.event.MultiClientServerListener;

/**
 * A Server-implementation for multiple Clients
 */
public class MultiClientServer extends DPObject implements Runnable
{	
	private SSLServerSocket m_srv;
	
	/**
	 * One entry per client address. A later connection from the same address replaces the earlier
	 * entry, which is stopped. Each client's own thread takes its entry out when it ends, so the
	 * map is shared between threads.
	 */
	private Map<String, MultiClientServerExecuter> m_clients;
	
	private Thread m_serverThread;
	
	/**
	 * Default constructor. Will initialize Server
	 */
	public MultiClientServer()
	{
		m_listenerManager = new MultiClientServerListenerManager();
		m_clients = new ConcurrentHashMap<String, MultiClientServerExecuter>();
	}
	
	/**
	 * Starts the Server
	 * 
	 * @param _port The port
	 * @return True if successful, false otherwise
	 */
	public boolean start(int _port)
	{
		if(isRunning())
			return false;
			
		try
		{
			m_srv = (SSLServerSocket)SSLServerSocketFactory.getDefault().createServerSocket(_port);
			
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_SERVERSTARTED, "Server started successfully.");
			
			m_serverThread = new Thread(this);
			m_serverThread.start();
			
			return true;
		}catch(IOException exc)
		{
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Port is already in use!");
		}catch(IllegalArgumentException exc)
		{
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Port is out of range!");
		}
		
		return false;
	}
	
	/**
	 * Runnable
	 */
	public void run()
	{
		if(!isRunning())
		{
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Server can't be started this way! Use MultiClientServer.start(port).");
			return;
		}
		
		while(isRunning())
		{
			// Stays empty if accept() itself throws, so that error event carries no address.
			String ip = "";
			
			try
			{
				// This blocks until a client connects. stop() closing the listening socket makes
				// it throw, and the loop then ends with the stopped event (type 1).
				Socket client = m_srv.accept();
				//Get the IP
				ip = client.getInetAddress().getHostAddress();
				
				MultiClientServerExecuter clientExec = new MultiClientServerExecuter();
				
				// Each client is read on its own thread, so the loop returns to accept() at once.
				// A client is registered only if its thread started.
				if(clientExec.start(client, ip))
				{
					MultiClientServerExecuter earlier = m_clients.put(ip, clientExec);
					if(earlier != null)
						earlier.stop();
				}
				
			}catch(IOException exc)
			{
				if(!isRunning())
					m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_SERVERSTOPPED, "Server stopped successfullyl.");
				else
					m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Client dropped connection!", ip);
			}
		}
	}
	
	/**
	 * Sends data to a Client specified by IP
	 * 
	 * @param _ip The client's IP address
	 * @param _output The data that the Client shall receive
	 */
	public void send(String _ip, String _output)
	{
		MultiClientServerExecuter client = m_clients.get(_ip);
		if(client != null)
			client.send(_output);
		else
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Could not send: " + _output + "Client does not exist!", _ip); 
	}
	
	/**
	 * Disconnects a Client
	 * 
	 * @param _ip The client's IP address
	 */
	public void stop(String _ip)
	{
		MultiClientServerExecuter client = m_clients.get(_ip);
		if(client != null)
		{
			client.stop();
		}
		else
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Impossible to stop client! Client does not exist!", _ip); 
	}
	
	/**
	 * Disconnects the Server and all Clients
	 */
	public void stop()
	{
		// Not running - can't be stopped.
		if(!isRunning())
			return;
		
		// The clients are copied to an array first, since each one leaves the map once its thread
		// ends.
		MultiClientServerExecuter[] clients = m_clients.values().toArray(new MultiClientServerExecuter[0]);
			
		for(int i = 0; i < clients.length; i++)
			clients[i].stop();
			
		try
		{
			m_srv.close();
		}catch(IOException exc)
		{
			m_listenerManager.notifyListeners(this, MultiClientServerEvent.TYPE_EXCEPTION, "Error while closing server!");
		}
	}
	
	/**
	 * This method returns the running status of a Server.
	 * 
	 * @return True if running, False otherwise
	 */
	public boolean isRunning()
	{
		if(m_srv == null || m_srv.isClosed())
			return false;
		
		return true;
	}
	
	/**
	 * Returns a reference to the Object (used mostly in private class(es))
	 * 
	 * @return Reference to the Object
	 */
	public MultiClientServer getReference()
	{
		return this;
	}
	
	/**
	 * Private inner class to handle the Clients' connections for the MultiClientServer
	 */
	private class MultiClientServerExecuter implements Runnable
	{
		private Socket m_client;
		
		private BufferedReader m_input;
		private PrintWriter m_output;
		
		private String m_ip;
		
		/**
		 * The thread is created along with the executer, so it can be started only once. A second
		 * start() throws IllegalThreadStateException, which is caught below.
		 */
		private Thread m_thread = new Thread(this);
		
		public MultiClientServerExecuter()
		{
			
		}
		
		public boolean start(Socket _client, String _ip)
		{
			try
			{
				m_client = _client;
				
				m_input = new BufferedReader(new InputStreamReader(_client.getInputStream()));
				m_output = new PrintWriter(_client.getOutputStream());
				
				m_ip = _ip;
				
				// getReference() makes the outer server the event source. The client's address
				// travels as additional information.
				m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_CLIENTCONNECTED, "Client connected successfully.", m_ip);
				
				m_thread.start();
				
				return true;
				
			}catch(IOException exc)
			{
				m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_EXCEPTION, "Client dropped connection!", _ip);
			}catch(IllegalThreadStateException exc) // should never happen
			{
				m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_EXCEPTION, "What the heck are you doing?!", _ip);
			}
			return false;
		}
		
		public void run()
		{
			if(!isRunning())
			{
				m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_EXCEPTION, "MultiClientServerExecuter can't be started this way!", m_ip);
				return;
			}
			
			try
			{
				String input;
				// A null from readLine means the client closed the stream normally, which leads to
				// the client-disconnected event (type 3).
				while(isRunning() && (input = m_input.readLine()) != null)
				{
					m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_CLIENTINPUT, input, m_ip);
				}
				
				m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_CLIENTDISCONNECTED, "Client disconnected successfully.", m_ip);
			}catch(IOException exc)
			{
				// An exception after stop() has closed the socket counts as a normal disconnect,
				// not an error.
				if(!isRunning())
					m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_CLIENTDISCONNECTED, "Client disconnected successfully.", m_ip);
				else
					m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_EXCEPTION, "Client dropped connection!", m_ip);
			}
			
			// However the stream ended, the socket is closed and the client leaves the map, unless
			// a later connection from its address has taken its place.
			stop();
			m_clients.remove(m_ip, this);
		}
		
		public void send(String _output)
		{
			m_output.println(_output);
			m_output.flush();
		}
		
		public void stop()
		{
			if(!isRunning())
				return;
			
			try
			{
				m_client.close();
			}catch(IOException exc)
			{
				// This event carries no client address.
				m_listenerManager.notifyListeners(getReference(), MultiClientServerEvent.TYPE_EXCEPTION, "Error while closing MultiClientServerExecuter!");
			}
		}
		
		public boolean isRunning()
		{
			if(m_client == null || m_client.isClosed())
				return false;
			
			return true;
		}
	}
	
	/**
	 * Listener Manager for more specific purposes
	 */
	private class MultiClientServerListenerManager extends DPListenerManager
	{
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage)
		{
			notifyListeners(_source, _eventType, _eventMessage, "");
		}
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation)
		{
			MultiClientServerEvent event = new MultiClientServerEvent((MultiClientServer)_source, _eventType, _eventMessage, _additionalInformation);
			// Event codes: 0 started, 1 stopped, 2 client connected, 3 client disconnected, 4
			// input, 5 exception. Any other code reaches no listener.
			switch(_eventType)
			{
			case MultiClientServerEvent.TYPE_SERVERSTARTED:
			for(int i = 0; i < m_listeners.size(); i++)
					((MultiClientServerListener)m_listeners.get(i)).onServerStarted(event);
				break;
			case MultiClientServerEvent.TYPE_SERVERSTOPPED:
				for(int i = 0; i < m_listeners.size(); i++)
						((MultiClientServerListener)m_listeners.get(i)).onServerStopped(event);
					break;
			case MultiClientServerEvent.TYPE_CLIENTCONNECTED:
				for(int i = 0; i < m_listeners.size(); i++)
						((MultiClientServerListener)m_listeners.get(i)).onClientConnected(event);
				break;
			case MultiClientServerEvent.TYPE_CLIENTDISCONNECTED:
				for(int i = 0; i < m_listeners.size(); i++)
						((MultiClientServerListener)m_listeners.get(i)).onClientDisconnected(event);
				break;
			case MultiClientServerEvent.TYPE_CLIENTINPUT:
				for(int i = 0; i < m_listeners.size(); i++)
						((MultiClientServerListener)m_listeners.get(i)).onClientInput(event);
				break;
			case MultiClientServerEvent.TYPE_EXCEPTION:
				for(int i = 0; i < m_listeners.size(); i++)
						((MultiClientServerListener)m_listeners.get(i)).onException(event);
					break;
			}
		}
	}
}
