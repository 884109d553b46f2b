/*
 * Tests the sound package on a real OpenAL device through LWJGL. SoundController is a shared
 * instance, so init() runs once before all tests and registers a listener whose event strings
 * every test reads, and fin() destroys the controller once afterwards. The tests load WAV and MP3
 * resources with SoundLoader, play and control a Sound through an AudioSource, and read OpenAL's
 * own state to see which buffer a source plays and whether buffers were freed.
 */
package net.alveren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.alveren.sound.AudioListener;
import net.alveren.sound.AudioSource;
import net.alveren.sound.Sound;
import net.alveren.sound.SoundController;
import net.alveren.sound.event.SoundControllerEvent;
import net.alveren.sound.event.SoundControllerListener;
import net.alveren.sound.formats.SoundFile;
import net.alveren.sound.util.SoundLoader;
import net.alveren.util.math.Vector3;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Real OpenAL through LWJGL 2: needs /usr/lib/jni on java.library.path, and ALSOFT_DRIVERS=null where there is no sound card. */
class SoundTest {

    /**
     * Shared by all tests, since the listener is registered once for the class; errors from one
     * test remain visible to the next.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();
    static final SoundControllerListener listener = new SoundControllerListener() {
        public void OnControllerCreate(SoundControllerEvent _event) {
            events.add("create");
        }

        public void OnControllerDestroy(SoundControllerEvent _event) {
            events.add("destroy");
        }

        public void OnControllerError(SoundControllerEvent _event) {
            events.add("error " + _event.getEventMessage());
        }
    };

    @BeforeAll
    static void init() {
        SoundController.getInstance().addListener(listener);
        AudioListener ear = new AudioListener(new Vector3(1, 2, 3), Vector3.zero(), Vector3.up(), Vector3.forward());
        // The event list is the failure message, so a failed init shows the error events it
        // produced.
        assertTrue(SoundController.getInstance().init(ear), events.toString());
        FloatBuffer position = BufferUtils.createFloatBuffer(3);
        // Reads the position back from OpenAL; y equal to 2 proves init applied the given
        // AudioListener.
        AL10.alGetListener(AL10.AL_POSITION, position);
        assertEquals(2f, position.get(1));
        // The default listener replaces it for the tests that follow.
        SoundController.getInstance().setListener(new AudioListener());
    }

    @AfterAll
    static void fin() {
        SoundController.getInstance().fin();
        // Destroying the controller must leave destroy as the last event.
        assertEquals("destroy", events.get(events.size() - 1));
        SoundController.getInstance().removeListner(listener);
    }

    static File resource(String _name) throws Exception {
        return new File(SoundTest.class.getResource("/" + _name).toURI());
    }

    /** Whether this process holds the file open. */
    static boolean isOpen(File _file) throws Exception {
        // Compares the target of each descriptor link under /proc/self/fd with the file, so it
        // works only on Linux; descriptors that vanish or cannot be read count as no match.
        try (var fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(_file.toPath());
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }

    @Test
    void loadsWaveAndMp3() throws Exception {
        SoundFile wave = SoundLoader.loadSound(resource("tone.wav"));
        // The loader must have closed the file after reading it.
        assertFalse(isOpen(resource("tone.wav")));
        assertEquals(4353, wave.format);
        assertEquals(8000, wave.samplerate);
        assertEquals(8000, wave.data.capacity());

        SoundFile mp3 = SoundLoader.loadSound(resource("tone.mp3"));
        assertEquals(16, mp3.samplesize);
        assertEquals(1, mp3.channels);
        assertTrue(mp3.data.capacity() > 2000);
    }

    @Test
    void playsPausesResumesAndStops() throws Exception {
        Sound sound = new Sound();
        assertTrue(sound.create(SoundLoader.loadSound(resource("tone.wav"))));
        // 8000 bytes of data at 8000 Hz giving 0.5 s means two bytes per sample frame.
        assertEquals(0.5f, sound.getDuration(), 1e-3);

        AudioSource source = new AudioSource();
        assertTrue(source.create(Vector3.zero(), Vector3.zero(), 1));
        SoundController.getInstance().addSource(source);
        int id = source.addSound(sound);
        // The first sound on a source gets id 0, and its elapsed time is -1 before it is played.
        assertEquals(0, id);
        assertEquals(-1.0f, source.getElapsedSeconds(id));

        source.play(id, true);
        Thread.sleep(150);
        assertTrue(source.isPlaying(id));
        assertTrue(source.getElapsedSeconds(id) > 0);
        source.setVolume(id, 0.5f);
        source.pause(id);
        assertTrue(source.isPaused(id));
        source.resume(id);
        assertTrue(source.isPlaying(id));
        source.stop(id);
        assertFalse(source.isPlaying(id));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("error")), events.toString());

        // Id 5 is out of range for a source holding one sound, and stopping an already stopped
        // sound is also an error; both show only as error events.
        source.play(5);
        source.stop(id);
        assertTrue(events.contains("error [AudioSource] Invalid ID must be between 0 and 0!"));
        assertTrue(events.contains("error [AudioSource] Tried to stop a Sound that has already been stopped or is not playing!"));
        // A Sound that was never created cannot be added and yields ID_INVALID.
        assertEquals(AudioSource.ID_INVALID, source.addSound(new Sound()));
    }

    @Test
    void removingASoundKeepsTheOthersOnTheirSourcesAndDestroyFreesTheBuffers() throws Exception {
        Sound[] sounds = new Sound[3];
        for (int i = 0; i < sounds.length; i++) {
            sounds[i] = new Sound();
            assertTrue(sounds[i].create(SoundLoader.loadSound(resource("tone.wav"))));
        }
        AudioSource source = new AudioSource();
        assertTrue(source.create(Vector3.zero(), Vector3.zero(), 2));
        source.addSound(sounds[0]);
        source.addSound(sounds[1]);
        // Removing id 0 moves sounds[1] down to id 0, bound to the first OpenAL source name in
        // getBuffer(), as the check below confirms.
        source.removeSound(0);
        assertEquals(sounds[1].getSoundBuffer().get(0), AL10.alGetSourcei(source.getBuffer().get(0), AL10.AL_BUFFER));
        source.play(0, true);
        // The freed slot is reused: the new sound gets id 1 on the second OpenAL source, while id
        // 0 keeps playing.
        assertEquals(1, source.addSound(sounds[2]));
        assertTrue(source.isPlaying(0));
        assertEquals(sounds[2].getSoundBuffer().get(0), AL10.alGetSourcei(source.getBuffer().get(1), AL10.AL_BUFFER));

        // destroy() also deletes the OpenAL buffers of the sounds it holds.
        source.destroy();
        assertFalse(AL10.alIsBuffer(sounds[1].getSoundBuffer().get(0)));
        assertFalse(AL10.alIsBuffer(sounds[2].getSoundBuffer().get(0)));
    }
}
