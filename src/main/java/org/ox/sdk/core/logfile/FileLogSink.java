/*
 * Runs as a task that moves buffered log lines to disk: it drains Logger2, then writes the whole
 * batch through one writer that is closed even when a write fails.
 */
package org.ox.sdk.core.logfile;

import android.content.Context;

import org.ox.sdk.OxSdk;
import org.ox.sdk.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Appends the lines Logger2 has buffered to ox_debug.log in the app's files directory. A file
 * that has grown past 1 MB is started afresh.
 */
public class FileLogSink implements Runnable {

    private static final String FILE_NAME = "ox_debug.log";
    private static final long MAX_FILE_BYTES = 1024 * 1024;

    @Override
    public void run() {
        List<String> lines = Logger2.drain();
        Context context = OxSdk.getInstance().getContext();
        // The buffer is already emptied at this point, so lines drained while the SDK has no
        // context are not written.
        if (lines.isEmpty() || context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        // Size is checked only on opening: a file just under 1 MB gets the whole batch appended
        // and may pass that size; the next run then opens with append false, which truncates it.
        boolean append = file.length() < MAX_FILE_BYTES;
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
