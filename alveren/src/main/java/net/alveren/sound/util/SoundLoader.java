package net.alveren.sound.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.spi.mpeg.sampled.file.MpegFileFormatType;

import net.alveren.sound.SoundController;
import net.alveren.sound.formats.SoundFile;

import org.lwjgl.openal.AL10;

/**
 * Loads WAVE and MPEG files into <code>SoundFile</code>s. Errors are reported
 * to the <code>SoundController</code> instance.
 * 
 */
public class SoundLoader {

	// ////////////////////////////////////////////
	// Fields
	// ////////////////////////////////////////////

	public static final int CHANNEL_MONO = 1;
	/**
	 * Only these channel counts and sample sizes map to an OpenAL format. Anything else is
	 * reported and gives null.
	 */
	public static final int CHANNEL_STEREO = 2;
	public static final int SAMPLESIZE_8 = 8;
	public static final int SAMPLESIZE_16 = 16;

	// ////////////////////////////////////////////
	// Public methods
	// ////////////////////////////////////////////

	public static SoundFile loadSound(File _file) throws IOException, UnsupportedAudioFileException {

		AudioInputStream audioStream = AudioSystem.getAudioInputStream(new BufferedInputStream(new FileInputStream(
				_file)));
		AudioFileFormat fileFormat = AudioSystem.getAudioFileFormat(_file);

		// The MPEG types come from the mp3spi provider, which must be on the classpath for such
		// files to be recognised. Callers must handle a null result for any other type.
		if (fileFormat.getType().equals(AudioFileFormat.Type.WAVE)) {
			return createWave(audioStream, _file);
		} else if (fileFormat.getType().equals(MpegFileFormatType.MP3)
				|| fileFormat.getType().equals(MpegFileFormatType.MPEG)) {
			return createMpeg(audioStream, _file);
		} else {

			// Unsupported file format
			SoundController.getInstance().reportError(SCUtil.ErrorSource.SOUNDLOADER,
					"Unsupported audio file!");
			audioStream.close();
			return null;
		}
	}

	// ////////////////////////////////////////////
	// Private methods
	// ////////////////////////////////////////////

	/**
	 * Creates a streamReady <code>SoundFile</code> out of a given
	 * <code>AudioInpoutStream</code>.
	 * 
	 * @param _audioStream
	 * @param _file
	 * @return
	 * @throws IOException
	 */
	private static SoundFile createWave(AudioInputStream _audioStream, File _file) throws IOException {

		// WAVE samples are used as stored, so only 8 or 16 bit mono or stereo is accepted. No
		// conversion is attempted.
		AudioFormat format = _audioStream.getFormat();

		// Construct sound object
		int sampleSize = format.getSampleSizeInBits();
		int channels = format.getChannels();
		int alFormat = 0;

		// Check if format matches channels and sizes allowed
		if (channels != CHANNEL_MONO && channels != CHANNEL_STEREO) {

			// Illegal channelCount
			SoundController.getInstance().reportError(SCUtil.ErrorSource.SOUNDLOADER,
					"Unsupported sound channels, only mono or stereo allowed!");
			_audioStream.close();
			return null;
		} else if (sampleSize != SAMPLESIZE_8 && sampleSize != SAMPLESIZE_16) {

			// Illegal sampleSize
			SoundController.getInstance().reportError(SCUtil.ErrorSource.SOUNDLOADER,
					"Illegal sample size " + sampleSize + " only 8 or 16 allowed!");
			_audioStream.close();
			return null;
		} else {

			// Use openAL format enum for sound (AL_FORMAT_MONO8 .. AL_FORMAT_STEREO16)
			switch (channels) {
				case CHANNEL_MONO:
					switch (sampleSize) {
						case SAMPLESIZE_8:
							// The checks above guarantee that exactly one case matches, so
							// alFormat is never left at 0.
							alFormat = AL10.AL_FORMAT_MONO8;
							break;
						case SAMPLESIZE_16:
							alFormat = AL10.AL_FORMAT_MONO16;
							break;
					}
					break;
				case CHANNEL_STEREO:
					switch (sampleSize) {
						case SAMPLESIZE_8:
							alFormat = AL10.AL_FORMAT_STEREO8;
							break;
						case SAMPLESIZE_16:
							alFormat = AL10.AL_FORMAT_STEREO16;
							break;
					}
					break;
			}
		}

		// Now convert the byteData in our buffer
		int size = format.getChannels() * (format.getSampleSizeInBits() / 8) * (int)_audioStream.getFrameLength();
		byte[] buffer = new byte[size];
		System.out.println("Reading...");

		// A read may return fewer bytes than asked for, so each one continues where the last ended.
		int offset = 0;
		int count;
		while (offset < size && (count = _audioStream.read(buffer, offset, size - offset)) != -1) {
			offset += count;
			System.out.print(".");
		}
		// With the 16 bit flag, samples are reordered from little endian to native order. 8 bit
		// data is copied byte for byte.
		ByteBuffer tmpBuffer = createBufferFromBytes(buffer, sampleSize == SAMPLESIZE_16);

		_audioStream.close();

		return new SoundFile(tmpBuffer, _file.getAbsolutePath(), alFormat, (int)format.getSampleRate(), sampleSize,
				channels);
	}

	/**
	 * Decodes a MPEG stream to 16 bit signed PCM and creates a streamReady
	 * <code>SoundFile</code> out of it.
	 * 
	 * @param _audioStream
	 * @param _file
	 * @return
	 * @throws IOException
	 * @throws UnsupportedAudioFileException
	 */
	private static SoundFile createMpeg(AudioInputStream _audioStream, File _file) throws IOException,
			UnsupportedAudioFileException {

		AudioFormat baseFormat = _audioStream.getFormat();
		// MPEG is decoded to signed little-endian 16 bit PCM at the source rate. Frame size is 2
		// bytes per channel, for example 4 for stereo.
		AudioFormat decodedFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, baseFormat.getSampleRate(), SAMPLESIZE_16,
				baseFormat.getChannels(), baseFormat.getChannels() * 2, baseFormat.getSampleRate(), false);

		// This converting stream wraps _audioStream, and both are closed separately below.
		AudioInputStream audioStream = AudioSystem.getAudioInputStream(decodedFormat, _audioStream);

		// Construct sound object
		int sampleSize = decodedFormat.getSampleSizeInBits();
		int channels = decodedFormat.getChannels();
		int alFormat = 0;

		if (channels != CHANNEL_MONO && channels != CHANNEL_STEREO) {

			// Illegal channelCount
			SoundController.getInstance().reportError(SCUtil.ErrorSource.SOUNDLOADER,
					"Unsupported sound channels, only mono or stereo allowed!");
			_audioStream.close();
			audioStream.close();
			return null;
		} else {

			// Decoded output is always 16 bit, so only the two 16 bit formats from the WAVE
			// mapping apply.
			alFormat = channels == CHANNEL_MONO ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;
		}

		// Now convert the byteData in our buffer
		System.out.println(audioStream.getFrameLength());
		// The decoded length is not relied on. Data is read in 4096 byte chunks into a growing
		// stream instead of a presized array.
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream decoded = new ByteArrayOutputStream();
		int count;
		System.out.print("\nReading...");

		while ((count = audioStream.read(buffer, 0, buffer.length)) != -1) {
			decoded.write(buffer, 0, count);
			System.out.print(".");
		}
		// sampleSize is always 16 here, so this always takes the short-swapping path.
		ByteBuffer tmpBuffer = createBufferFromBytes(decoded.toByteArray(), sampleSize == SAMPLESIZE_16);

		_audioStream.close();
		audioStream.close();

		return new SoundFile(tmpBuffer, _file.getAbsolutePath(), alFormat, (int)decodedFormat.getSampleRate(),
				sampleSize, channels);
	}

	/**
	 * Copies the little endian sample bytes into a direct buffer in native
	 * byte order.
	 * 
	 * @param _audioBytes
	 * @param _isTwoByte
	 * @return
	 */
	private static ByteBuffer createBufferFromBytes(byte[] _audioBytes, boolean _isTwoByte) {

		// The buffer is direct so the OpenAL bindings can read it. Its length always equals the
		// source byte count.
		ByteBuffer newBuffer = ByteBuffer.allocateDirect(_audioBytes.length);
		newBuffer.order(ByteOrder.nativeOrder());
		ByteBuffer sourceBuffer = ByteBuffer.wrap(_audioBytes);
		// Both loaders produce little-endian samples. Reading shorts in this order and writing
		// them through a native-order view swaps bytes only on big-endian machines.
		sourceBuffer.order(ByteOrder.LITTLE_ENDIAN);
		ShortBuffer sourceShortBuffer;
		ShortBuffer newShortBuffer;

		if (_isTwoByte) {

			sourceShortBuffer = sourceBuffer.asShortBuffer();
			// The short views share content with the byte buffers but keep their own positions.
			// With an odd byte count, the last byte is not copied and stays zero.
			newShortBuffer = newBuffer.asShortBuffer();
			while (sourceShortBuffer.hasRemaining()) {
				newShortBuffer.put(sourceShortBuffer.get());
			}
		} else {

			while (sourceBuffer.hasRemaining()) {
				newBuffer.put(sourceBuffer.get());
			}
		}

		// Only the 8 bit branch moves newBuffer's position. Rewinding makes both cases start at 0,
		// with the limit at the full length.
		newBuffer.rewind();
		return newBuffer;
	}
}
