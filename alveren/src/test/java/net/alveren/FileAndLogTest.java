/*
 * Tests BinarySaver and LogWriter on files in a JUnit temporary folder, and LogUtils on both a
 * LogWriter and a java.util.logging Logger. The Events listener records file events in call order
 * and keeps the last exception event, so tests can check both the sequence and the event's source.
 * The LogWriter tests check the text layout of a single file, the dated folder path of
 * time-structured output, the console warning when createLogWriter() was never called, and the
 * failure when the target folder cannot be made.
 */
package net.alveren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.alveren.file.BinarySaver;
import net.alveren.file.event.FileEvent;
import net.alveren.file.event.FileListener;
import net.alveren.logging.LogWriter;
import net.alveren.util.LogUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileAndLogTest {

    @TempDir
    Path dir;

    /**
     * Records each callback as one word in call order; last holds only the most recent exception
     * event.
     */
    static class Events implements FileListener {
        final List<String> seen = new ArrayList<>();
        FileEvent last;

        public void onFileException(FileEvent _event) {
            seen.add("exception");
            last = _event;
        }

        public void onFileSave(FileEvent _event) {
            seen.add("save");
        }

        public void onFileLoad(FileEvent _event) {
            seen.add("load");
        }
    }

    @Test
    void binarySaverSavesAndLoadsAndReportsAMissingFile() {
        BinarySaver saver = new BinarySaver();
        Events events = new Events();
        saver.addListener(events);
        ArrayList<String> data = new ArrayList<>(List.of("a", "b"));

        saver.saveToFile(dir.resolve("data.bin").toString(), data);
        assertEquals(data, saver.loadFromFile(dir.resolve("data.bin").toFile()));
        // A missing file yields null and an exception event instead of a thrown exception, so the
        // three calls give save, load, exception in that order.
        assertNull(saver.loadFromFile(dir.resolve("missing.bin").toString()));
        assertEquals(List.of("save", "load", "exception"), events.seen);
        assertSame(saver, events.last.getSource());
    }

    @Test
    void logWriterWritesOneFile() throws Exception {
        LogWriter log = new LogWriter();
        // These flags give a single logFile.txt directly in the folder.
        log.createLogWriter(dir.toString(), false, false);
        log.printInfoMessage("started", "Test");
        log.printWarningMessage("low", "Test", false);
        log.printErrorMessage("broken", "Test");
        log.closeLogWriter();

        String text = Files.readString(dir.resolve("logFile.txt"));
        assertTrue(text.startsWith("Logfile "));
        // The info line carries an [hh:mm:ss] stamp before the context, while the warning written
        // with false as third argument has none, as the next check shows by finding it right after
        // a line break.
        assertTrue(text.matches("(?s).*\\[\\d\\d:\\d\\d:\\d\\d\\]\\[Test\\]\\[Info\\]: started\n.*"));
        assertTrue(text.contains("\n[Test][WARNING]: low\n"));
        assertTrue(text.contains("[Test][!ERROR!]: broken"));
    }

    @Test
    void logWriterWritesTimeStructuredFiles() throws Exception {
        LogWriter log = new LogWriter();
        log.createLogWriter(dir.toString(), true, true);
        log.printInfoMessage("dated", "Test", false);
        log.closeLogWriter();

        Date now = new Date();
        // The expected path is built from the current date the same way: a yyyy_MM folder holding
        // an MM_dd.txt file.
        Path file = dir.resolve(new SimpleDateFormat("yyyy_MM").format(now)).resolve(new SimpleDateFormat("MM_dd").format(now) + ".txt");
        assertTrue(Files.readString(file).contains("[Info]: dated"));
    }

    @Test
    void aWriterNeverCreatedWarnsInsteadOfWriting() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the warnings printed by the unconfigured writer
        // can be counted; the finally block restores it even if a call throws.
        System.setOut(new PrintStream(console, true));
        try {
            LogWriter log = new LogWriter();
            log.printInfoMessage("a", "Test");
            log.printErrorMessage("b", "Test");
            log.printErrorMessage("c", "Test", false);
        } finally {
            System.setOut(out);
        }
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one equals
        // the number of warnings: three calls must give three.
        assertEquals(3, console.toString().split("Did you forgett createLogWriter\\(\\)\\?", -1).length - 1);
    }

    @Test
    void aLogWriterThatCannotMakeItsFolderIsTheEventsSource() throws Exception {
        // A plain file at dir/file means dir/file/logs cannot be made as a folder, which drives
        // createLogWriter into its failure path.
        File blocker = dir.resolve("file").toFile();
        blocker.createNewFile();
        LogWriter log = new LogWriter();
        Events events = new Events();
        log.addListener(events);

        log.createLogWriter(new File(blocker, "logs").getPath(), false, false);

        assertEquals(List.of("exception"), events.seen);
        assertSame(log, events.last.getSource());
        assertFalse(log.isCreated());
    }

    @Test
    void logUtilsWritesAnExceptionIntoALogWriterAndALogger() throws Exception {
        Exception ex = new IllegalStateException("boom");
        LogWriter log = new LogWriter();
        log.createLogWriter(dir.toString(), false, false);
        LogUtils.processException(log, "Ctx", ex);
        log.closeLogWriter();
        String text = Files.readString(dir.resolve("logFile.txt"));
        assertTrue(text.contains("[Ctx][!ERROR!]: An Exception occurd: boom"));
        // The first stack frame is written as its own error line after the message.
        assertTrue(text.contains("[Ctx][!ERROR!]: " + ex.getStackTrace()[0]));

        List<LogRecord> records = new ArrayList<>();
        Logger logger = Logger.getLogger("FileAndLogTest");
        // Parent handlers are turned off so records go only to the collecting handler below and
        // not to the console.
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord _record) {
                records.add(_record);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        LogUtils.processException(logger, ex);
        // One record for the message plus one per stack frame; the record after the message is at
        // WARNING level.
        assertEquals(1 + ex.getStackTrace().length, records.size());
        assertEquals("An Exception occurd: boom", records.get(0).getMessage());
        assertEquals(java.util.logging.Level.WARNING, records.get(1).getLevel());
    }
}
