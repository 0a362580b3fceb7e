/*
 * Stores crash events as UTF-8 JSON files, one directory per session, and lists the stored files
 * and session IDs. persistEvent encodes an event and writes it under a counter-numbered name. It
 * then trims that session's directory down to the per-session event limit from settings.
 * listAllFiles gathers files from three directories, and listSessionIds returns the session
 * directory names in descending order.
 */
package app.events2;

import app.lambda.FileNameComparator;

import app.settings.SettingsProvider;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import app.installation.SessionIdProvider;

import app.text.StringConcat;

import app.parse.CrashEvent;

import app.serialization.EventSerializer;

public final class EventStore {
    public static final int MAX_COUNT = 15;
    public static final EventSerializer serializer = new EventSerializer();
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final FileNameComparator fileNameComparator = new FileNameComparator(13);
    /**
     * Counts per instance, starting at 0; getAndIncrement gives each persistEvent call a distinct
     * number, even across threads.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final FileDirectories directories;
    public final SettingsProvider settings;
    public final SessionIdProvider sessionIds;
    public static final io.sentry.cache.b_2 cacheLimiter = new io.sentry.cache.b_2(3);

    /**
     * The boolean from File.delete is ignored, so a file that cannot be removed is skipped
     * silently.
     */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    public static String readFile(File file) throws IOException {
        // Bytes are gathered in full and decoded once at the end, so a UTF-8 character split
        // across two 8192-byte reads still decodes correctly; an empty file gives an empty string.
        byte[] byteBuffer = new byte[8192];
        ByteArrayOutputStream eventBytes = new ByteArrayOutputStream();
        try (FileInputStream fis = new FileInputStream(file)) {
            while (true) {
                int read;
                if ((read = fis.read(byteBuffer)) <= 0) {
                    break;
                }
                eventBytes.write(byteBuffer, 0, read);
            }

            return new String(eventBytes.toByteArray(), UTF8);
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        // FileOutputStream truncates an existing file, closing the writer flushes its buffered
        // characters, and any IOException reaches the caller.
        try (OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
            os.write(content);
        }
    }

    public EventStore(FileDirectories fileDirectories, SettingsProvider settings, SessionIdProvider sessionIds) {
        this.directories = fileDirectories;
        this.settings = settings;
        this.sessionIds = sessionIds;
    }

    public final ArrayList<File> listAllFiles() {
        final ArrayList<File> files = new ArrayList<>();
        // Open and prepared files are sorted as one list; degenerate files are sorted separately
        // and appended, so they always come after both other groups.
        files.addAll(FileDirectories.safeArrayToList(((File) this.directories.openFilesDir).listFiles()));
        files.addAll(FileDirectories.safeArrayToList(((File) this.directories.preparedFilesDir).listFiles()));
        Collections.sort(files, EventStore.fileNameComparator);

        final List<File> allSessionFiles = FileDirectories.safeArrayToList(((File) this.directories.degenerateFilesDir).listFiles());
        Collections.sort(allSessionFiles, EventStore.fileNameComparator);
        files.addAll(allSessionFiles);

        return files;
    }

    public final NavigableSet<String> listSessionIds() {
        // TreeSet sorts the names in String order and drops duplicates; descendingSet reverses
        // that order, so {"a","c","b"} gives c, b, a.
        return new TreeSet<>(FileDirectories.safeArrayToList(((File) this.directories.sessionsDir).list())).descendingSet();
    }

    public final void persistEvent(CrashEvent event, String sessionId, boolean isCrashEvent) {
        // The limit is read before the write and applied after it, so the new event counts toward
        // the limit.
        int settingsMaxEvents = this.settings.getSettings().sessionSettings.maxEventsPerSession;
        String jsonString = EventSerializer.encoder.encode(event);
        // The counter is zero-padded to ten digits, so 42 becomes "0000000042"; crash events get a
        // trailing "_".
        String fileName = (StringConcat.concat("event", String.format(Locale.US, "%010d", new Object[]{this.eventCounter.getAndIncrement()}), isCrashEvent ? "_" : ""));

        // A failed write is only logged, and trimming below still runs.
        try {
            EventStore.writeFile(this.directories.getSessionFile(sessionId, fileName), jsonString);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }

        // Keep at most the configured number of event files for this session
        io.sentry.cache.b_2 eventFileFilter = new io.sentry.cache.b_2(4);
        // File.listFiles returns null for a missing directory, so mkdirs first makes sure the
        // directory exists.
        File sessionDir = new File((File) this.directories.sessionsDir, sessionId);
        sessionDir.mkdirs();
        List<File> limitedFiles = FileDirectories.safeArrayToList(sessionDir.listFiles(eventFileFilter));
        Collections.sort(limitedFiles, new FileNameComparator(14));

        int remainingFiles = limitedFiles.size();
        for (File limitedFile : limitedFiles) {
            // Deletes from the front of the sorted list until at most the limit remains: 7 files
            // with a limit of 5 loses the first two, and a limit of 0 or less removes every file.
            if (remainingFiles <= settingsMaxEvents) {
                break;
            }

            FileDirectories.recursiveDelete(limitedFile);
            remainingFiles--;
        }
    }
}
