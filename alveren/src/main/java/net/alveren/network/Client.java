package net.alveren.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.UnknownHostException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import net.alveren.DPObject;
import net.alveren.network.event.ClientEvent;
import net.alveren.network.event.ClientListener;

/**
 * A simple Client implementation
 */
public class Client extends DPObject implements Runnable
{
	/**
	 * The socket also serves as the running flag. isRunning() is true only while it exists and is
	 * open.
	 */
	private SSLSocket m_srv;
	
	private BufferedReader m_input;
	private PrintWriter m_output;
	
	private Thread m_clientThread;
	
	/**
	 * Set by stop() before it closes the socket, so that the reader thread knows the client ended
	 * the connection itself even while the socket is not yet marked closed.
	 */
	private volatile boolean m_stopping;
	
	/**
	 * Default Constructor. Initializes Client
	 */
	public Client()
	{
		m_listenerManager = new ClientListenerManager();
	}
	
	/**
	 * Connects the Client to the given server
	 * 
	 * @param _adress The Server IP/Hostname
	 * @param _port The Port of the Server
	 * @return True if successful, false otherwise
	 */
	public boolean start(String _adress, int _port)
	{
		if(isRunning())
			return false;
		
		try
		{
			m_stopping = false;
			m_srv = (SSLSocket)SSLSocketFactory.getDefault().createSocket(_adress, _port);
			// The server's certificate must name the host that was asked for.
			SSLParameters params = m_srv.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			m_srv.setSSLParameters(params);
			
			m_output = new PrintWriter(m_srv.getOutputStream());
			m_input = new BufferedReader(new InputStreamReader(m_srv.getInputStream()));
			
			// Listeners hear of the connection before the reader thread starts, so
			// onClientConnected always comes before any onServerInput.
			m_listenerManager.notifyListeners(this, ClientEvent.TYPE_CONNECTED, "Client connected successfully.");
			
			m_clientThread = new Thread(this);
			m_clientThread.start();
			
			return true;
		}catch(UnknownHostException e)
		{
			m_listenerManager.notifyListeners(this, ClientEvent.TYPE_EXCEPTION, "Host is unreachable: " + _adress + ":" + _port);
		}catch(IOException e)
		{
			m_listenerManager.notifyListeners(this, ClientEvent.TYPE_EXCEPTION, "Server is unreachable: " + _adress + ":" + _port);
		}catch(IllegalArgumentException exc)
		{
			m_listenerManager.notifyListeners(this, ClientEvent.TYPE_EXCEPTION, "Port is out of range!");
		}
		
		return false;
	}
	
	/**
	 * Runnable
	 */
	public void run()
	{
		// Only start() opens the socket first. A thread started directly on a new Client ends here
		// with an exception event.
		if(!isRunning())
		{
			m_listenerManager.notifyListeners(this, ClientEvent.TYPE_EXCEPTION, "Client can't be started this way! Use Client.start(adress, port)!");
			return;
		}
		
		try
		{
			String input;
			// A null from readLine means the stream ended: after stop() closed the socket this is
			// a normal disconnect (type 1), otherwise the server closed the connection (type 2)
			// and the socket is closed here before listeners hear of it.
			while(isRunning() && (input = m_input.readLine()) != null)
				m_listenerManager.notifyListeners(this, ClientEvent.TYPE_SERVERINPUT, input);
			
			if(m_stopping)
				m_listenerManager.notifyListeners(this, ClientEvent.TYPE_DISCONNECTED, "Successfully disconnected.");
			else
			{
				stop();
				m_listenerManager.notifyListeners(this, ClientEvent.TYPE_SERVERDISCONNECT, "Server closed connection!");
			}
		}catch(IOException exc)
		{
			// stop() closes the socket, so the blocked readLine throws. This is reported as a
			// normal disconnect rather than an error.
			if(m_stopping)
				m_listenerManager.notifyListeners(this, ClientEvent.TYPE_DISCONNECTED, "Successfully disconnected.");
			else
			{
				// Closing first makes isRunning() false before listeners hear of the dropped
				// connection.
				stop();
				m_listenerManager.notifyListeners(this, ClientEvent.TYPE_EXCEPTION, "Server dropped connection!");
			}	
		}
	}
	
	/**
	 * Used to send data to the server
	 * 
	 * @param _output The data for the server
	 */
	public void send(String _output)
	{
		m_output.println(_output);
		m_output.flush();
	}
	
	/**
	 * This Method closes the connection to the server
	 */
	public void stop()
	{
		if(!isRunning())
			return;
		
		try
		{
			m_stopping = true;
			m_srv.close();
		}catch(IOException exc)
		{
			m_listenerManager.notifyListeners(this, ClientEvent.TYPE_EXCEPTION, "Error while closing client!");
		}
	}
	
	/**
	 * This method returns the running status of a Client.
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
	private class ClientListenerManager extends DPListenerManager
	{
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage)
		{
			notifyListeners(_source, _eventType, _eventMessage, "");
		}
		
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation)
		{
			ClientEvent event = new ClientEvent((Client)_source, _eventType, _eventMessage);
			// Event codes: 0 connected, 1 disconnected, 2 server closed, 3 input, 4 exception. Any
			// other code reaches no listener.
			switch(_eventType)
			{
			case ClientEvent.TYPE_CONNECTED:
				for(int i = 0; i < m_listeners.size(); i++)
					((ClientListener)m_listeners.get(i)).onClientConnected(event);
				break;
			case ClientEvent.TYPE_DISCONNECTED:
				for(int i = 0; i < m_listeners.size(); i++)
					((ClientListener)m_listeners.get(i)).onClientDisconnect(event);
				break;
			case ClientEvent.TYPE_SERVERDISCONNECT:
				for(int i = 0; i < m_listeners.size(); i++)
					((ClientListener)m_listeners.get(i)).onServerDisconnect(event);
				break;
			case ClientEvent.TYPE_SERVERINPUT:
				for(int i = 0; i < m_listeners.size(); i++)
					((ClientListener)m_listeners.get(i)).onServerInput(event);
				break;
			case ClientEvent.TYPE_EXCEPTION:
				for(int i = 0; i < m_listeners.size(); i++)
					((ClientListener)m_listeners.get(i)).onException(event);
				break;
			}
		}
	}
}
