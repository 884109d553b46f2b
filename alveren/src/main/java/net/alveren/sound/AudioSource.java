package net.alveren.sound;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import net.alveren.sound.util.SCUtil;
import net.alveren.util.math.Vector3;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;

/**
 * Represents a Sound in 3D space
 * 
 */
public class AudioSource
{

	public final static int SOURCE_DATA_POSITION	= 0x00;
	public final static int SOURCE_DATA_VELOCITY	= 0x01;

	/**
	 * Returned by addSound when the sound has no OpenAL buffer yet.
	 */
	public final static int ID_INVALID				= -1;

	private IntBuffer sourceBuffer;
	private FloatBuffer[] bufferData;
	private Vector3 position;
	private Vector3 velocity;
	private ArrayList<Sound> sounds;


	/**
	 * Generates _size OpenAL sources in one call; sound IDs index these sources directly. Returns
	 * false on any pending OpenAL error, including one left by earlier calls.
	 */
	public boolean create( final Vector3 _position, final Vector3 _velocity, final int _size )
	{

		sourceBuffer = BufferUtils.createIntBuffer( _size );
		position = _position;
		velocity = _velocity;
		sounds = new ArrayList<Sound>();

		AL10.alGenSources( sourceBuffer );

		// bufferData must exist before addSound reads position and velocity from it.
		updateBufferData();

		return AL10.alGetError() == AL10.AL_NO_ERROR;

	}


	/**
	 * Frees all sources generated in create, then the OpenAL buffer of every attached sound, since
	 * OpenAL refuses to delete a buffer that a source still holds.
	 */
	public void destroy()
	{

		AL10.alDeleteSources( sourceBuffer );

		for ( int i = 0; i < sounds.size(); i++ )
		{

			AL10.alDeleteBuffers( sounds.get( i ).getSoundBuffer() );

		}

		sounds.clear();

	}


	/**
	 * Starts playback of the given sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AuidoSource that should be played
	 */
	public void play( final int _soundID )
	{

		play( _soundID, false );

	}


	/**
	 * Starts playback of the given sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AudioSource that should be played
	 * @param _looped States if the Sound should run another time when it finishes
	 */
	public void play( final int _soundID, final boolean _looped )
	{

		play( _soundID, _looped, 1.0f, 1.0f );

	}


	/**
	 * Starts playback of the given sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AudioSource that should be played
	 * @param _looped States if the Sound should run another time when it finishes
	 * @param _pitch higher / lower pitch values generate higher / lower tones
	 * @param _gain the volume multiplier
	 */
	public void play( final int _soundID, final boolean _looped, final float _pitch, final float _gain )
	{

		// These checks run first so an empty list or an ID past the end is reported before
		// isPlaying queries OpenAL with that index.
		if ( sounds.isEmpty() )
		{

			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "No sound added to AudioSource use addSound() first!" );

			return;

		}

		else if ( _soundID > sounds.size() - 1 )
		{

			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "Invalid ID must be between 0 and " + ( sounds.size() - 1 ) + "!" );

			return;

		}

		else if ( isPlaying( _soundID ) || isPaused( _soundID ) )
		{

			// Playing or paused sounds are refused so play never restarts them; resume handles
			// paused ones.
			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "Tried to play a paused/alread playing Sound! Use resume() to resume paused Sounds" );

			return;

		}


		// OpenAL takes the looping flag as an int.
		int looped = _looped ? AL10.AL_TRUE : AL10.AL_FALSE;

		// Pitch, gain and looping are set on every play, so values from a previous call or from
		// setVolume are overwritten.
		AL10.alSourcef( sourceBuffer.get( _soundID ), AL10.AL_PITCH, _pitch );
		AL10.alSourcef( sourceBuffer.get( _soundID ), AL10.AL_GAIN, _gain );
		AL10.alSourcei( sourceBuffer.get( _soundID ), AL10.AL_LOOPING, looped );
		AL10.alSourcePlay( sourceBuffer.get( _soundID ) );

	}


	/**
	 * Pauses playback of the given sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AudioSource that should be paused
	 */
	public void pause( final int _soundID )
	{

		// Only a playing sound can be paused; any other state is reported as an error.
		if ( isPlaying( _soundID ) )
		{

			AL10.alSourcePause( sourceBuffer.get( _soundID ) );

		}

		else
		{

			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "Tried to pause a Sound that is not playing!" );

		}

	}


	/**
	 * Stops playback of the given Sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AudioSource that should be stopped
	 */
	public void stop( final int _soundID )
	{

		// Stopping is allowed from both the playing and the paused state.
		if ( !isPlaying( _soundID ) && !isPaused( _soundID ) )
		{

			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "Tried to stop a Sound that has already been stopped or is not playing!" );

		}

		else
		{

			AL10.alSourceStop( sourceBuffer.get( _soundID ) );

		}

	}


	/**
	 * Resumes playback of the given Sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AudioSource that should be resumed
	 */
	public void resume( final int _soundID )
	{

		// Only paused sounds are resumed; alSourcePlay on a stopped source would start from the
		// beginning.
		if ( isPaused( _soundID ) )
		{

			AL10.alSourcePlay( sourceBuffer.get( _soundID ) );

		}

		else
		{

			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "Cannot resume a playing or stopped sound!" );

		}

	}


	/**
	 * Alters the volume of the given Sound at the given index
	 * 
	 * @param _soundID the sound from the sounds array of the AudioSource whose volume should be changed
	 * @param _volume the new volume that should be set (a value of 1.0f is given by default)
	 */
	public void setVolume( final int _soundID, final float _volume )
	{

		// Takes effect at once, but the next play call resets gain to its own argument.
		AL10.alSourcef( sourceBuffer.get( _soundID ), AL10.AL_GAIN, _volume );

	}


	/**
	 * Gets the elapsed seconds since the Sound at the given index started to play
	 * 
	 * @param _soundID the sound of the soundArray of the AuidioSource from witch the elapsed seconds should be returned
	 * @return the seconds that are elapsed since the start of playback or -1.0 if the given sound is not playing!
	 */
	public float getElapsedSeconds( final int _soundID )
	{

		// Paused and stopped sounds both return -1.0.
		if ( !isPlaying( _soundID ) )
		{

			return -1.0f;

		}

		return AL10.alGetSourcef( sourceBuffer.get( _soundID ), AL11.AL_SEC_OFFSET );

	}


	/**
	 * The new sound's ID is the current list size, and it is bound to the OpenAL source at that
	 * same index.
	 */
	public int addSound( final Sound _sound )
	{

		int ID = sounds.size();

		if ( _sound.getSoundBuffer() == null )
		{

			SoundController.getInstance().reportError( SCUtil.ErrorSource.SOURCE, "You have to call the create()-method of a sound before adding it to an AudioSource!" );

			return ID_INVALID;

		}

		// Position and velocity are copied to the source only here; later setPosition or setVolume
		// calls rebuild bufferData without touching sources already set up.
		AL10.alSourcei( sourceBuffer.get( ID ), AL10.AL_BUFFER, _sound.getSoundBuffer().get( 0 ) );
		AL10.alSource( sourceBuffer.get( ID ), AL10.AL_POSITION, bufferData[SOURCE_DATA_POSITION] );
		AL10.alSource( sourceBuffer.get( ID ), AL10.AL_VELOCITY, bufferData[SOURCE_DATA_VELOCITY] );

		sounds.add( _sound );

		return sounds.size() - 1;

	}


	/**
	 * The removed sound's source is stopped, emptied and moved behind the sources still in use, so
	 * later sounds keep their sources under their IDs, one lower, and the next addSound gets it.
	 */
	public void removeSound( final int _index )
	{

		int source = sourceBuffer.get( _index );
		AL10.alSourceStop( source );
		AL10.alSourcei( source, AL10.AL_BUFFER, 0 );

		for ( int i = _index; i < sounds.size() - 1; i++ )
		{

			sourceBuffer.put( i, sourceBuffer.get( i + 1 ) );

		}

		sourceBuffer.put( sounds.size() - 1, source );
		sounds.remove( _index );

	}


	public IntBuffer getBuffer()
	{
		return sourceBuffer;
	}


	public Vector3 getPosition()
	{
		return position;
	}


	public void setPosition( final Vector3 _position )
	{

		position = _position;

		updateBufferData();

	}


	public Vector3 getVelocity()
	{
		return velocity;
	}


	public void setVelocity( final Vector3 _velocity )
	{

		velocity = _velocity;

		updateBufferData();

	}


	public FloatBuffer[] getBufferData()
	{
		return bufferData;
	}


	/**
	 * _soundID indexes the OpenAL sources directly and must be below the size passed to create.
	 */
	public boolean isPlaying( final int _soundID )
	{

		if ( AL10.alGetSourcei( sourceBuffer.get( _soundID ), AL10.AL_SOURCE_STATE ) == AL10.AL_PLAYING )
		{

			return true;

		}

		return false;

	}


	public boolean isPaused( final int _soundID )
	{

		if ( AL10.alGetSourcei( sourceBuffer.get( _soundID ), AL10.AL_SOURCE_STATE ) == AL10.AL_PAUSED )
		{

			return true;

		}

		return false;

	}


	/**
	 * New buffers are allocated on each call, so arrays returned earlier by getBufferData are not
	 * updated.
	 */
	private void updateBufferData()
	{

		bufferData = new FloatBuffer[] { BufferUtils.createFloatBuffer( 3 ).put( new float[] { position.x, position.y, position.z } ),
							BufferUtils.createFloatBuffer( 3 ).put( new float[] { velocity.x, velocity.y, velocity.z } ) };

		bufferData[SOURCE_DATA_POSITION].flip();
		bufferData[SOURCE_DATA_VELOCITY].flip();

	}


}
