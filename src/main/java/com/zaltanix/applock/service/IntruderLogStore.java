/*
 * Lines are only ever appended, one "time<TAB>package" line per call, with the file opened and
 * closed each time. getLogs re-reads the whole file and reverses its order. clearLogs deletes the
 * file, and the next addLog creates it again.
 */
package com.zaltanix.applock.service;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The intruder log: one line per wrong password (time and package), in a file in the app's own
 * storage.
 */
public class IntruderLogStore {

    public static class Entry {
        public final String packageName;
        public final long time;

        Entry(String packageName, long time) {
            this.packageName = packageName;
            this.time = time;
        }
    }

    private final File file;

    public IntruderLogStore(Context context) {
        // The file lives in the app's private files directory, so both the writer and the reader
        // work on that one path.
        file = new File(context.getFilesDir(), "intruder_log.txt");
    }

    public void addLog(String packageName, long time) {
        try {
            // Append mode keeps the earlier entries, and it creates the file when it is missing.
            FileWriter writer = new FileWriter(file, true);
            writer.write(time + "\t" + packageName + "\n");
            writer.close();
        } catch (IOException e) {
            // On failure the entry is lost and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * The entries, newest first; none when the file is missing or unreadable.
     */
    public List<Entry> getLogs() {
        List<Entry> logs = new ArrayList<Entry>();
        if (!file.exists()) {
            return logs;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of 2 splits at the first tab only: parts[0] is the time and parts[1] is
                // the rest of the line.
                String[] parts = line.split("\t", 2);
                // Inserting at index 0 reverses the file's append order, so the newest entry comes
                // first.
                logs.add(0, new Entry(parts[1], Long.parseLong(parts[0])));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logs;
    }

    public void clearLogs() {
        // The result of delete is ignored, so clearing a missing file does nothing.
        file.delete();
    }
}
