/*
 * Chooses the directory used for downloads and manages the files in it. getCacheDirectory prefers
 * a public external storage directory when storage is mounted and WRITE_EXTERNAL_STORAGE is
 * granted, and otherwise uses the app's internal cache. It records which one it chose in a static
 * flag read through isExternalStorage(). The class also deletes directory trees recursively and
 * computes MD5 hex digests of files.
 */
package com.teltavia.apkupdatelibrary.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Provides application storage paths
 */
public class StorageUtils {

    private static final String TAG = "AppUpdate";
    /**
     * External storage permission
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Reflects only the latest getCacheDirectory call; before any call it reads true.
     */
    private static boolean isExternalStorage = true;

    public static boolean isExternalStorage() {
        return isExternalStorage;
    }

    private StorageUtils() {
    }


    /**
     * Returns application cache directory path. The public external storage directory of the given type
     * is used if external storage is mounted and the app has the write permission. Else the app's internal
     * cache directory is used.
     *
     * @param context Application context
     * @param path    Type of the public external storage directory
     * @return Cache directory path.
     */
    public static String getCacheDirectory(Context context, String path) {
        // Reset at the start so the flag never keeps a value from an earlier call.
        isExternalStorage = true;

        String appDir = "";
        // 防止因SD卡被卸载掉导致无法找到cache目录
        DownloadLogUtil.logi(TAG, "Environment.getExternalStorageState()::" + Environment.getExternalStorageState());
        DownloadLogUtil.logi(TAG, "hasExternalStoragePermission(context)::" + hasExternalStoragePermission(context));
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appDir = getExternalCacheDir(path);
            isExternalStorage = true;
        }
        // Tool.isEffective treats null, "", " " and "null" as unusable, so a null from
        // getExternalCacheDir falls back to the internal cache here.
        if (!Tool.isEffective(appDir)) {
            appDir = context.getCacheDir().getAbsolutePath();
            isExternalStorage = false;
        }
        // Even in this case appDir is returned unchanged, so callers may receive a value
        // Tool.isEffective rejects.
        if (!Tool.isEffective(appDir)) {
            DownloadLogUtil.logi(TAG, "Can't define system cache directory! The app should be re-installed.");
            isExternalStorage = false;
        }
        DownloadLogUtil.logi(TAG, "appDir::" + appDir);
        return appDir;
    }


    /**
     * Creates the public directory if it is missing; returns null when it neither exists nor can
     * be created.
     */
    private static String getExternalCacheDir(String dirName) {
        File dataDir = Environment.getExternalStoragePublicDirectory(dirName);
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            DownloadLogUtil.logi(TAG, "Unable to create external cache directory");
            return null;
        }
        return dataDir.getAbsolutePath();
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission also grants when the permission is held by the process that
        // is calling in through IPC, not only by this app.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 删除文件夹里面的所有文件
     *
     * @param dir // 文件路径
     */
    public static void clearDir(String dir) {
        // A missing directory is created first and then passed to deleteAll, which removes its
        // contents and then the directory itself, so the directory no longer exists afterwards.
        DownloadLogUtil.logi(TAG, "clearDir::" + dir);
        File path = new File(dir);
        if (!(path.exists() && path.isDirectory())) {
            path.mkdirs();
        }
        deleteAll(path);
    }

    /**
     * 删除文件夹里面的所有文件
     *
     * @param path // 文件路径
     */
    public static void deleteAll(File path) {
        try {
            // path.list() is null when the path is missing or cannot be listed; the resulting
            // NullPointerException is caught and only printed. Empty directories and plain files
            // go straight to the else branch and are deleted.
            if (!path.isFile() && path.list().length != 0) {
                File[] files = path.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteAll(files[i]);
                    DownloadLogUtil.logi(TAG, "delete file children name::" + files[i].getName());
                    // The recursive call has already removed this child, so this second delete
                    // normally just returns false.
                    files[i].delete();
                }
                if (path.exists()) {
                    DownloadLogUtil.logi(TAG, "delete dir children name::" + path.getName());
                    path.delete();
                }
            } else {
                path.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用对照文件的md5值
     */
    public static String fileMD5(File file) throws IOException {
        MessageDigest md5;
        byte[] buff;
        DigestInputStream dis = null;
        FileInputStream inputStream = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            buff = new byte[30 * 1024];
            inputStream = new FileInputStream(file);
            dis = new DigestInputStream(inputStream, md5);
            while (dis.read(buff) > 0) ;
            md5 = dis.getMessageDigest();
            return byteArrayToHex(md5.digest());

        } catch (NoSuchAlgorithmException e) {
        } finally {
            try {
                dis.close();
            } catch (Exception e2) {

            }

            try {
                inputStream.close();
            } catch (Exception e2) {

            }
        }
        return null;
    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first, e.g. {0x3A, -1} becomes
     * "3AFF"; an empty array gives "".
     */
    public static String byteArrayToHex(byte[] byteArray) {


        // 首先初始化一个字符数组，用来存放每个16进制字符

        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',

                'A','B','C','D','E','F' };


        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））

        char[] resultCharArray =new char[byteArray.length * 2];


// 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去

        int index = 0;

        for (byte b : byteArray) {

            // The byte is widened to a sign-extended int, so the mask is needed: for -1, b>>>4 is
            // 0x0FFFFFFF and masking with 0xf leaves 15, which maps to 'F'.
            resultCharArray[index++] = hexDigits[b>>>4 & 0xf];

            resultCharArray[index++] = hexDigits[b& 0xf];

        }


// 字符数组组合成字符串返回

        return new String(resultCharArray);


    }

}
