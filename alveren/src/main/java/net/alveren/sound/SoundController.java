package net.alveren.sound;

import java.util.ArrayList;

import net.alveren.DPObject;
import net.alveren.sound.event.SoundControllerEvent;
import net.alveren.sound.event.SoundControllerListener;
import net.alveren.sound.util.SCUtil;
import net.alveren.sound.util.SoundLoader;
import net.alveren.util.math.Vector3;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

/**
 * Handles every aspect of the use of sound
 *
 */
public class SoundController extends DPObject
{

	//singleton
	private static SoundController instance = new SoundController();

	/**
	 * Event type codes handled by SoundControllerListenerManager; any other value notifies no
	 * listener.
	 */
	public static final int EVENT_TYPE_CREATION    = 0x00;
	public static final int EVENT_TYPE_DESTRUCTION = 0x01;
	public static final int EVENT_TYPE_ERROR       = 0x02;

	private ArrayList<AudioSource> sources;
	private AudioListener listener;
	private SoundLoader waveLoader;


	/**
	 * Private so getInstance is the only way to get the controller; OpenAL is not touched until
	 * init.
	 */
	private SoundController()
	{

		m_listenerManager = new SoundControllerListenerManager();
		waveLoader = new SoundLoader();

	}


	/**
	 * Inits OpenAL and sets up the default AudioListener at Coord 0,0,0, no velocity, "up" orientation Vector3.up() and "at" orientation Vector3.forward()
	 *
	 * @return if this init throws no error
	 */
	public boolean init()
	{

		return init( new AudioListener( new Vector3( 0.0f, 0.0f, 0.0f ), new Vector3( 0.0f, 0.0f, 0.0f ), Vector3.up(), Vector3.forward() ) );

	}


	/**
	 * Inits OpenAL and enables use of Sound in this program
	 *
	 * @param _listener the AudioListener is the "Ear". With this the Computer knows form wich angle and with which volume the Sound arrives there
	 * @return if this init throws no error
	 */
	public boolean init( final AudioListener _listener )
	{

		try
		{

			// Opens the default device and context, which every later OpenAL call here needs.
			AL.create();

		}

		catch ( final LWJGLException _ex )
		{

			m_listenerManager.notifyListeners( this, EVENT_TYPE_ERROR, "Error occurd at initial sound device call: " + _ex.getMessage() );

			return false;

		}


		if ( !AL.getDevice().isValid() )
		{

			m_listenerManager.notifyListeners( this, EVENT_TYPE_ERROR, "Error while checking sound device: Device is not valid or not supported!" );

			AL.destroy();

			return false;

		}

		if ( !AL.getContext().isValid() )
		{

			m_listenerManager.notifyListeners( this, EVENT_TYPE_ERROR, "Error while checking device contex: Device context is not validt!" );

			AL.destroy();

			return false;

		}

		// sources stays null until the device and context checks pass, so addSource and fin need
		// init to run first.
		sources = new ArrayList<AudioSource>();

		// The listener is stored and sent to OpenAL, as setListener does.
		listener = _listener;
		initListener();

		// Catches OpenAL errors that did not surface as exceptions during creation.
		if ( AL10.alGetError() != AL10.AL_NO_ERROR )
		{

			m_listenerManager.notifyListeners( this, EVENT_TYPE_ERROR, "Unknown error occurd while initialising SoundController!" );

			AL.destroy();

			return false;

		}

		m_listenerManager.notifyListeners( this, EVENT_TYPE_CREATION, "SoundController successfully initalized!" );

		return true;

	}


	/**
	 * Finalizes OpenAL and "brings" the SoundSystem to halt
	 */
	public void fin()
	{

		// Sources are destroyed before AL.destroy, since their OpenAL objects need the context to
		// be deleted.
		for ( int i = 0; i < sources.size(); i++ )
		{

			sources.get( i ).destroy();

		}

		sources.clear();

		AL.destroy();

		m_listenerManager.notifyListeners( this, EVENT_TYPE_DESTRUCTION, "SoundController successfully finalized!" );

	}


	/**
	 * adds an audio source to the internal sources array of the soundcontroller
	 *
	 * @param _source the AudioSource
	 * @return returns a link of the source in the source array
	 */
	public int addSource( final AudioSource _source )
	{

		sources.add( _source );

		// The index is the list position; removeSource destroys a source but leaves it in the
		// list, so later indices do not shift.
		return sources.size() - 1;

	}


	public AudioSource getSource( final int _index )
	{
		return sources.get( _index );
	}


	public void removeSource( final int _index )
	{
		sources.get( _index ).destroy();
	}


	/**
	 * Sets the AudioListener for this World
	 *
	 * @param _listener witch listener to use.
	 */
	public void setListener( final AudioListener _listener )
	{

		listener = _listener;

		// The new listener reaches OpenAL at once through its current buffer data.
		initListener();

	}


	/**
	 * sets up the given AudioListener
	 */
	private void initListener()
	{

		// getBufferData returns flipped buffers, so OpenAL reads three floats for position and
		// velocity and six for orientation.
		AL10.alListener( AL10.AL_POSITION, listener.getBufferData()[AudioListener.LISTENER_DATA_POSITION] );
		AL10.alListener( AL10.AL_VELOCITY, listener.getBufferData()[AudioListener.LISTENER_DATA_VELOCITY] );
		AL10.alListener( AL10.AL_ORIENTATION, listener.getBufferData()[AudioListener.LISTENER_DATA_ORIENTATION] );

	}


	/**
	 * sets an error in the Sound handling system
	 *
	 * @param _context in witch aspect did the error occur? Use one of the ErrorSource-classes fields to set this value.
	 * @param _message the actual error message
	 */
	public void reportError( final SCUtil.ErrorSource _context, final String _message )
	{

		// Errors only go to listeners and nothing is thrown, so callers carry on after reporting.
		m_listenerManager.notifyListeners( this, EVENT_TYPE_ERROR, SCUtil.getSCError( _context, _message ) );

	}


	/**
	 * what do we do when an event occurs?
	 */
	private class SoundControllerListenerManager extends DPObject.DPListenerManager
	{

		@Override
		public void notifyListeners( final DPObject _source, final int _eventType, final String _eventMessage )
		{

			// The cast holds because only SoundController creates this manager, and every call
			// passes this.
			final SoundControllerEvent event = new SoundControllerEvent( (SoundController) _source, _eventType, _eventMessage );

			switch ( _eventType )
			{

			case EVENT_TYPE_CREATION:
				for ( int i = 0; i < m_listeners.size(); i++ )
					( (SoundControllerListener) m_listeners.get( i ) ).OnControllerCreate( event );
				break;

			case EVENT_TYPE_DESTRUCTION:
				for ( int i = 0; i < m_listeners.size(); i++ )
					( (SoundControllerListener) m_listeners.get( i ) ).OnControllerDestroy( event );
				break;

			case EVENT_TYPE_ERROR:
				for ( int i = 0; i < m_listeners.size(); i++ )
					( (SoundControllerListener) m_listeners.get( i ) ).OnControllerError( event );
				break;

			}

		}


		/**
		 * The four-argument form does nothing, so additional information is never delivered.
		 */
		@Override
		public void notifyListeners( final DPObject _source, final int _eventType, final String _eventMessage, final String _additionalInformation )
		{}

	}


	public SoundLoader getWaveLoader()
	{
		return waveLoader;
	}


	public static SoundController getInstance()
	{
		return instance;
	}


}
