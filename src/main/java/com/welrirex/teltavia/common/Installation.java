/*
 * Provides a per-install identifier stored as a random UUID in a file in the app's private files
 * directory. The first call writes the file, and every call then reads it back, so the value stays
 * the same across runs until the file is removed. Any IO error is rethrown as an unchecked
 * exception.
 */
package com.welrirex.teltavia.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 生成设备 uuid
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Starts as a fresh random UUID but is replaced by the file's content on each successful call.
     */
    private String sID = UUID.randomUUID() + "";

    /**
     * synchronized stops two calls on the same instance from both writing the file; separate
     * instances are not coordinated.
     */
    public synchronized String installationId(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists())
                writeInstallationFile(installation);
            sID = readInstallationFile(installation);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return sID;
    }

    private String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
        } finally {
            out.close();
        }
    }

}
