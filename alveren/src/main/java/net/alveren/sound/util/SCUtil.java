package net.alveren.sound.util;

import net.alveren.sound.Sound;

/**
 * Implements SoundController utility methods.
 * 
 */
public class SCUtil {

	// ////////////////////////////////////////////
	// Public methods
	// ////////////////////////////////////////////

	/**
	 * Creates a decorated SoundControllerError message.
	 * 
	 * @param _context The ErrorSource.
	 * @param _message The given error message.
	 * @return The decorated error message.
	 */
	public static String getSCError(ErrorSource _context, String _message) {

		String context = "";

		// A null context throws NullPointerException here. Every ErrorSource has a case, so the
		// empty default prefix only applies to constants without one.
		switch (_context) {
			case SOURCE:
				context = "[AudioSource] ";
				break;
			case SOUND:
				context = "[Sound] ";
				break;
			case LISTENER:
				context = "[AudioListener] ";
				break;
			case SOUNDLOADER:
				context = "[SoundLoader] ";
				break;
			default:
				break;
		}
		// Example: SOUND with "Buffer full" gives "[Sound] Buffer full".
		return context + _message;
	}

	/**
	 * Returns a nicely formated string describing an sound file in general.
	 * 
	 * @param _sound The given <code>Sound</code> which should be described.
	 * @return Formated string.
	 */
	public static String getFormatString(Sound _sound) {

		// Example: a stereo, 16 bit, 44100 sample rate sound gives "2 channeled sound, SampleSize:
		// 16 SampleRate: 44100Hz".
		return _sound.getChannels() + " channeled sound, SampleSize: " + _sound.getSampleSize() + " SampleRate: "
				+ _sound.getSampleRate() + "Hz";
	}

	// ////////////////////////////////////////////
	// ENUM DECLARATIONS
	// ////////////////////////////////////////////

	/**
	 * The <code>ErrorSource</code> is passed to a <code>SoundController</code>
	 * so it's <code>errorListeners</code> can decide where the current error
	 * came from.
	 * 
	 */
	public enum ErrorSource {
		SOURCE,
		SOUND,
		LISTENER,
		SOUNDLOADER;
	}
}
