/*
 * Checks a downloaded patch archive on a worker thread and reports its package properties through
 * a callback. The archive is opened as a jar, and each entry outside META-INF whose name ends in
 * "meta.txt" is loaded through SharePatchFileUtil.loadDigestes. Each such entry must also carry a
 * certificate that verifies against the public key of the running app's first signing certificate.
 * The loaded text of "assets/package_meta.txt" is then parsed as key=value lines. The key lives in
 * a static field written by the constructor, so an ApkTool must be built, usually through
 * getInstance, before any verification runs.
 */
package com.teltavia.apkupdatelibrary.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.teltavia.apkupdatelibrary.exception.ApkUpdateRequestException;
import com.tencent.tinker.loader.TinkerRuntimeException;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkTool {
    static final String  TAG = "AppUpdate.ApkTool";
    /**
     * Shared by all instances and overwritten by every constructor call; check() verifies
     * certificates against whatever value it holds at that moment.
     */
    private static PublicKey mPublicKey;
    private static ApkTool instance;

    /**
     * Lazily builds the single instance; the context is only used on the first call, and later
     * calls ignore it.
     */
    public static ApkTool getInstance(Context context){
        if(instance == null){
            instance = new ApkTool(context);
        }
        return instance;
    }

    //region【判断本地补丁是否可用】
    public interface PatchInfoCallBack {
        /**
         * Both callbacks run on the worker thread started by getPatchInfoMap, not on the main
         * thread, so UI work must be posted elsewhere.
         */
        void OnPatchInfoSuccess(Map<String,String> info);
        void OnPatchInfoFail(ApkUpdateRequestException exception);
    }

    /**
     * Returns at once; if callBack is non-null, exactly one of its two methods is called. A
     * missing file, a null map from verification or parsing, or any exception all end in
     * OnPatchInfoFail.
     */
    public void getPatchInfoMap(final String path,final PatchInfoCallBack callBack){
        // 在子线程中完成以下操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadLogUtil.logd(TAG,"getPatchInfoMap::" + path);
                File downloadFile = new File(path);
                if (downloadFile.exists()) {
                    // 修改文件权限
                    try {
                        // The chmod process is started but never waited for, so verification below
                        // can run before it finishes; a failure to start it is only logged.
                        String[] chmodcmd = new String[]{"chmod", "644", downloadFile.toString()};
                        ProcessBuilder processBuilder = new ProcessBuilder(chmodcmd);
                        processBuilder.start();
                    } catch (IOException e) {
                        DownloadLogUtil.loge(e.getMessage());
                    }
                    //判断文件的合法性
                    try {
                        // Returns null for a file SharePatchFileUtil.isLegalFile rejects or for an
                        // entry lacking a valid certificate; read errors come out as
                        // TinkerRuntimeException, which the catch below turns into a failure.
                        Map<String, String> pathMap = verifyPatchMetaSignature(downloadFile);
                        Map<String, String> propMap = getPackagePropertiesIfPresent(pathMap);
                        // An empty map, from a package_meta.txt with no key=value lines, still
                        // counts as success.
                        if (propMap != null) {
                            if(callBack != null){
                                callBack.OnPatchInfoSuccess(propMap);
                            }
                            return;
                        }
                    }catch(Exception e){
                        DownloadLogUtil.loge(e.getMessage());
                    }
                }
                //走到这，就说明补丁不可用
                if(callBack!=null){
                    callBack.OnPatchInfoFail(new ApkUpdateRequestException("patch info get fail"));
                }
            }
        }).start();
    }


    /**
     * Parses the entry text line by line: blank lines, lines starting with "#" and lines without
     * "=" are dropped, and a later duplicate key overwrites an earlier one. Example: "a =
     * 1\n#x\nb=c=d" gives {a=1, b=c=d}.
     */
    public Map<String, String> getPackagePropertiesIfPresent(Map<String, String> pathMap) {
        if (pathMap == null) {
            return null;
        }
        String packageConfigContent = pathMap.get("assets/package_meta.txt");
        if (packageConfigContent == null) {
            return null;
        }

        Map<String, String> properties = new HashMap<>();
        String[] matchStrArray = packageConfigContent.split("\n");
        for (String matchStr : matchStrArray) {
            if (matchStr == null || matchStr.length() <= 0) {
                continue;
            }
            if (matchStr.startsWith("#")) {
                continue;
            }
            // The limit of 2 splits only at the first "=", so values may contain "="; trim also
            // strips a trailing "\r" left by CRLF line endings.
            String[] keyValueArray = matchStr.split("=", 2);
            if (keyValueArray != null && keyValueArray.length >= 2) {
                properties.put(keyValueArray[0].trim(), keyValueArray[1].trim());
            }
        }

        return properties;
    }

    /**
     * Only entries whose names end in "meta.txt" are loaded and checked; all other entries are
     * ignored. An archive with no such entry returns an empty map, not null.
     */
    public Map<String, String> verifyPatchMetaSignature(File path) {
        if (!SharePatchFileUtil.isLegalFile(path)) {
            return null;
        }
        JarFile jarFile = null;

        try {
            Map<String, String> pathMap = new HashMap<>();
            jarFile = new JarFile(path);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                if (jarEntry == null) {
                    continue;
                }
                String entryName = jarEntry.getName();
                if (entryName.startsWith("META-INF/")) {
                    continue;
                }
                if (!entryName.endsWith("meta.txt")) {
                    continue;
                }
                pathMap.put(entryName, SharePatchFileUtil.loadDigestes(jarFile, jarEntry));

                // JarEntry.getCertificates returns null until the entry's data has been read to
                // its end, so the load above has to stay before this call.
                Certificate[] certificates = jarEntry.getCertificates();
                if (certificates == null) {
                    return null;
                }

                if (!check(path, certificates)) {
                    return null;
                }
            }

            return pathMap;
        } catch (Exception e) {
            // Any failure while opening or reading the jar is rethrown with the file path and size
            // in the message.
            throw new TinkerRuntimeException(String.format("ShareSecurityCheck file %s, size %d verifyPatchMetaSignature fail",
                                                           path.getAbsolutePath(),
                                                           path.length()),
                    e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Log.e(TAG, path.getAbsolutePath(), e);
                }
            }
        }
    }

    /**
     * Tries the certificates from last to first and returns true on the first that verifies with
     * mPublicKey. An empty array, or one where none verifies, gives false; each failed attempt is
     * logged.
     */
    private boolean check(File path, Certificate[] certificates) {
        if (certificates.length > 0) {
            for (int i = certificates.length - 1; i >= 0; i--) {
                try {
                    certificates[i].verify(mPublicKey);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, path.getAbsolutePath(), e);
                }
            }
        }
        return false;
    }


    //endregion


    @SuppressLint("PackageManagerGetSignatures")
    public ApkTool(Context context) {
        // Reads the first signature of the app's own package, parses it as an X.509 certificate
        // and stores its public key. Any failure, such as a missing signature, is rethrown as
        // TinkerRuntimeException, so construction fails outright.
        InputStream pubKeyStream = null;
        try {
            //get self public key
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            pubKeyStream = new ByteArrayInputStream(packageInfo.signatures[0].toByteArray());
            X509Certificate cert = (X509Certificate) cf.generateCertificate(pubKeyStream);
            mPublicKey = cert.getPublicKey();
        } catch (Exception e) {
            throw new TinkerRuntimeException("ShareSecurityCheck init public key fail", e);
        } finally {
            SharePatchFileUtil.closeQuietly(pubKeyStream);
        }
    }
}
