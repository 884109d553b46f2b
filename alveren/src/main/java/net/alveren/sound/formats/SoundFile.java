package net.alveren.sound.formats;

import java.nio.ByteBuffer;

/**
 * Wrapper class for an sound file loaded by <code>SoundLoader</code>.
 * 
 */
public class SoundFile {

	// ////////////////////////////////////////////
	// Fields
	// ////////////////////////////////////////////

	/**
	 * The sound's buffer ready to be streamed by OpenAL.
	 */
	public final ByteBuffer data;

	/**
	 * AbsolutePath to the file.
	 */
	public final String absolutePath;

	/**
	 * The alFormat to be used by OpenAL.
	 */
	public final int format;

	/**
	 * The sound's used sampleRate.
	 */
	public final int samplerate;

	/**
	 * The sound's used sampleSize.
	 */
	public final int samplesize;

	/**
	 * The sound's used channeCount.
	 */
	public final int channels;

	// ////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////

	/**
	 * Constructs a new <code>SoundFile</code>.
	 * 
	 * @param _data
	 * @param _absolutePath
	 * @param _alFormat
	 * @param _samplerate
	 * @param _samplesize
	 * @param _channels
	 */
	public SoundFile(ByteBuffer _data, String _absolutePath, int _alFormat, int _samplerate, int _samplesize,
			int _channels) {

		// The buffer reference is stored, not copied, so the caller must not reuse or change it
		// after handing it over.
		data = _data;
		absolutePath = _absolutePath;
		samplerate = _samplerate;
		// This is the OpenAL format constant picked by SoundLoader from channels and sample size,
		// not a javax.sound AudioFormat.
		format = _alFormat;
		samplesize = _samplesize;
		channels = _channels;
	}

	/**
	 * Should be called after all <code>Sound's</code> using this file got
	 * destroyed!
	 */
	public void destroy() {

		// Sounds still reading data would see position and limit reset, which is why the ordering
		// rule above applies.
		data.clear();
	}

}
