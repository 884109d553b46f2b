package net.alveren.sound;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.sound.sampled.UnsupportedAudioFileException;

import net.alveren.sound.formats.SoundFile;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;

/**
 * Represents a Sound in the World
 * 
 * 
 */
public class Sound
{

	private IntBuffer soundBuffer;
	private int format;
	private int samplesize;
	private int samplerate;
	private int channels;
	private float duration;
	private int fileSize;


	/**
	 * loads the given SoundFile to an OpenAL buffer for playing
	 * 
	 * @param _soundFile the SoundFile
	 * @return if no error occured
	 */
	public boolean create( final SoundFile _soundFile ) throws FileNotFoundException, IOException, UnsupportedAudioFileException
	{

		// A single OpenAL buffer holds the whole decoded file.
		soundBuffer = BufferUtils.createIntBuffer( 1 );
		AL10.alGenBuffers( soundBuffer );

		// Check for errors
		if ( AL10.alGetError() != AL10.AL_NO_ERROR )
		{

			return false;

		}

		// sets the loaded data into the buffers
		AL10.alBufferData( soundBuffer.get( 0 ), _soundFile.format, _soundFile.data, _soundFile.samplerate );

		// Check for errors
		if ( AL10.alGetError() != AL10.AL_NO_ERROR )
		{

			return false;

		}

		// sets the info about the sounds
		format = _soundFile.format;
		// Duration below is bytes / channels / bytes per sample / rate. Example: 176400 bytes of
		// 16-bit stereo at 44100 Hz gives 176400 / 2 / 2 / 44100 = 1.0 second.
		samplesize = _soundFile.samplesize;
		samplerate = _soundFile.samplerate;
		channels = _soundFile.channels;

		// CALCULATE DURATION

		// get size of the file
		fileSize = AL10.alGetBufferi( soundBuffer.get( 0 ), AL10.AL_SIZE );

		// calculate
		duration = ( (float) fileSize / channels / ( samplesize / 8 ) / samplerate );

		// destroy the loaded data
		_soundFile.destroy();

		// Returns true only after _soundFile.destroy() has run; on the false paths _soundFile is
		// left untouched.
		return true;

	}


	/**
	 * Destroys this sound, always use this to get rid of this sound and free its OpenAL buffer!
	 */
	public void destroy()
	{

		// Afterwards getSoundBuffer returns null, so addSound rejects this sound.
		AL10.alDeleteBuffers( soundBuffer );
		soundBuffer.clear();
		soundBuffer = null;

	}


	public IntBuffer getSoundBuffer()
	{
		return soundBuffer;
	}


	public int getFormat()
	{
		return format;
	}


	public int getSampleSize()
	{
		return samplesize;
	}


	public int getSampleRate()
	{
		return samplerate;
	}


	public int getChannels()
	{
		return channels;
	}


	public float getDuration()
	{
		return duration;
	}


	public int getFileSize()
	{
		return fileSize;
	}


}
