/*
 * Resolves the app's external-storage and map-style directories, creating them when missing, and
 * copies a raw resource into a file. Both directory getters return their path whether or not
 * mkdirs succeeds.
 */
package com.welrirex.teltavia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件路径与资源拷贝
 */
public class FileUtils {

    private static final String APP_DIR = "teltavia";
    private static final String MAP_STYLE_DIR = "mapstyle";
    private static final String MAP_STYLE_FILE_NAME = "map_style.data";

    /**
     * 外部存储下本应用的目录, 以 "/" 结尾, 例: /storage/emulated/0/teltavia/
     */
    public static String getExternalStorageDirectoryPath() {
        // Uses the shared external storage root, unlike getMapStylePath, which stays in
        // app-specific storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 地图自定义样式文件所在目录(应用私有目录, 不以 "/" 结尾)
     */
    public static String getMapStylePath(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used then.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, MAP_STYLE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getMapStyleFileName() {
        return MAP_STYLE_FILE_NAME;
    }

    /**
     * 把 raw 资源拷贝到 dirPath/fileName, 已存在的文件被覆盖
     *
     * @return 拷贝成功返回 true
     */
    public static boolean copyResourceFromRaw(Context context, int rawId, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().openRawResource(rawId);
            // FileOutputStream without append truncates an existing file, which is why the copy
            // overwrites.
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream; each chunk is at most 8192 bytes and
            // only len bytes are written, so the last short chunk is written at its own length.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            // Any exception, including an unknown raw id, gives false after the stack trace is
            // printed.
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path, including when opening the output file failed
            // and out is still null.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
