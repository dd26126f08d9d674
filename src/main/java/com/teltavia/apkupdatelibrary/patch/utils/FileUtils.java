/*
 * Copies a file or stream to a target path, overwriting any existing target and creating missing
 * parent directories. The File and String overloads open or wrap their arguments and then pass
 * everything to copyFile(InputStream, File), which does the copy and closes both streams,
 * including a caller's stream.
 */
package com.teltavia.apkupdatelibrary.patch.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String TAG = "patchsdk.FileUtils";

    public static void copyFile(File origin, String target) throws IOException {
        copyFile(new FileInputStream(origin), target);
    }

    public static void copyFile(InputStream origin, String target) throws IOException {
        copyFile(origin, new File(target));
    }

    public static void copyFile(File origin, File target) throws IOException {
        copyFile(new FileInputStream(origin), target);
    }

    /**
     * Closes origin as well as its own output, so a stream passed in cannot be reused afterwards.
     */
    public static void copyFile(InputStream origin, File target) throws IOException {
        // A bare relative name has no parent, and then no directories are created; a failed mkdirs
        // is ignored and surfaces as an exception from FileOutputStream.
        File parent = target.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        FileOutputStream output = null;

        try {
            output = new FileOutputStream(target, false);
            // Copies in 16384-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte buffer[] = new byte[1024 * 16];
            int len = 0;
            while ((len = origin.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
        } finally {
            // Runs even when a read or write throws, and a failure to close is only logged.
            closeQuietly(origin);
            closeQuietly(output);
        }
    }


    /**
     * Unconditionally close the given resource.
     *
     * @param closeable the resource to close
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Failed to close resource", e);
        }
    }
}
