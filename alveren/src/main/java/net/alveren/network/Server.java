package net.alveren.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import net.alveren.DPObject;
import net.alveren.network.event.ServerEvent;
import net.alveren.network.event.ServerListener;

/**
 * A simple Server implementation
 */
public class Server extends DPObject implements Runnable
{
	/**
	 * A plain ServerSocket, unlike the SSL socket in MultiClientServer. Only one client is served
	 * at a time.
	 */
	private ServerSocket m_srv;
	
	private BufferedReader m_input;
	/**
	 * Null until the first client is accepted. Volatile, since send() reads it on the caller's
	 * thread while the server thread replaces it.
	 */
	private volatile PrintWriter m_output;
	
	private Thread m_serverThread;
	
	/**
	 * Default Constructor. Will initialize server
	 */
	public Server()
	{
		m_listenerManager = new ServerListenerManager();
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
			m_srv = new ServerSocket(_port);
			
			m_listenerManager.notifyListeners(this, ServerEvent.TYPE_SERVERSTARTED, "Server started successfully.");
			
			m_serverThread = new Thread(this);
			m_serverThread.start();
			
			return true;
		}catch(IOException exc)
		{
			m_listenerManager.notifyListeners(this, ServerEvent.TYPE_EXCEPTION, "Port is already used!");
		}catch(IllegalArgumentException exc)
		{
			m_listenerManager.notifyListeners(this, ServerEvent.TYPE_EXCEPTION, "Port is out of range!");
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
			m_listenerManager.notifyListeners(this, ServerEvent.TYPE_EXCEPTION, "Server can't be started this way! Use Server.start(port)!");
			return;
		}
		
		while(isRunning())
		{
			String ip = "";
			
			// The next accept() runs only after the current client's stream ends, so further
			// connections wait until then. The client's socket is closed once its stream ends or
			// fails.
			try(Socket client = m_srv.accept())
			{
				//Get the IP
				ip = client.getInetAddress().getHostAddress();
				
				// These are replaced for every accepted client, so send() always writes to the
				// most recently accepted one.
				m_input = new BufferedReader(new InputStreamReader(client.getInputStream()));
				m_output = new PrintWriter(client.getOutputStream());
				
				m_listenerManager.notifyListeners(this, ServerEvent.TYPE_CLIENTCONNECTED, "Client connected successfully.", ip);
				
				String input;
				// stop() closes only the listening socket. A client being read keeps its
				// connection until it sends a line or closes; after that isRunning() is false and
				// both loops end.
				while(isRunning() && (input = m_input.readLine()) != null)
				{
					m_listenerManager.notifyListeners(this, ServerEvent.TYPE_CLIENTINPUT, input, ip);
				}
				
				m_listenerManager.notifyListeners(this, ServerEvent.TYPE_CLIENTDISCONNECTED, "Client disconnected successfully.", ip);
				
			}catch(IOException exc)
			{
				// This can come from accept() after stop(), reported as stopped (type 1), or from
				// the client's stream, reported as an exception with the client's address.
				if(!isRunning())
					m_listenerManager.notifyListeners(this, ServerEvent.TYPE_SERVERSTOPPED, "Server stopped successfully.");
				else
					m_listenerManager.notifyListeners(this, ServerEvent.TYPE_EXCEPTION, "Client dropped connection.", ip);
			}
		}
	}
	
	
	/**
	 * Sends data to the Client
	 * 
	 * @param _output The data for the client
	 */
	public void send(String _output)
	{
		PrintWriter output = m_output;
		if(output == null)
		{
			m_listenerManager.notifyListeners(this, ServerEvent.TYPE_EXCEPTION, "Could not send: " + _output + " No client has connected!");
			return;
		}
		output.println(_output);
		output.flush();
	}
	
	/**
	 * This Method closes the connection
	 */
	public void stop()
	{
		// Not running - can't be stopped.
		if(!isRunning())
			return;
		
		try
		{
			m_srv.close();
		}catch(IOException exc)
		{
			m_listenerManager.notifyListeners(this, ServerEvent.TYPE_EXCEPTION, "Error while closing server!");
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
	 * Listener Manager for more specific purposes
	 */
	private class ServerListenerManager extends DPListenerManager
	{
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage)
		{
			notifyListeners(_source, _eventType, _eventMessage, "");
		}
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation)
		{
			ServerEvent event = new ServerEvent((Server)_source, _eventType, _eventMessage, _additionalInformation);
			// Event codes: 0 started, 1 stopped, 2 client connected, 3 client disconnected, 4
			// input, 5 exception. Any other code reaches no listener.
			switch(_eventType)
			{
			case ServerEvent.TYPE_SERVERSTARTED:
			for(int i = 0; i < m_listeners.size(); i++)
					((ServerListener)m_listeners.get(i)).onServerStarted(event);
				break;
			case ServerEvent.TYPE_SERVERSTOPPED:
				for(int i = 0; i < m_listeners.size(); i++)
						((ServerListener)m_listeners.get(i)).onServerStopped(event);
					break;
			case ServerEvent.TYPE_CLIENTCONNECTED:
				for(int i = 0; i < m_listeners.size(); i++)
						((ServerListener)m_listeners.get(i)).onClientConnected(event);
				break;
			case ServerEvent.TYPE_CLIENTDISCONNECTED:
				for(int i = 0; i < m_listeners.size(); i++)
						((ServerListener)m_listeners.get(i)).onClientDisconnected(event);
				break;
			case ServerEvent.TYPE_CLIENTINPUT:
				for(int i = 0; i < m_listeners.size(); i++)
						((ServerListener)m_listeners.get(i)).onClientInput(event);
				break;
			case ServerEvent.TYPE_EXCEPTION:
				for(int i = 0; i < m_listeners.size(); i++)
						((ServerListener)m_listeners.get(i)).onException(event);
					break;
			}
		}
	}
}
