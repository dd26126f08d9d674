/*
 * Part of the stand-in for the app's backend (stubs/server): the update server of
 * apkupdatelibrary, behind FrameHandlers' /update paths (one per Store).
 *   /update/patch          the check (form post): ApkUpdateInfo of the current release, with the
 *                          APK and, for a base version the release patches, a patch
 *   /update/files/<name>   the files the check names, generated: app-<code>.apk (a zip with
 *                          assets/release.txt) and patch-<base>-<code>.apk, a Tinker patch package:
 *                          assets/package_meta.txt with TINKER_ID=tinker_id_<base> (the base app's
 *                          manifest TINKER_ID), NEW_TINKER_ID=tinker_id_<code>, patchVersion and
 *                          patchMessage; no dex/res/so meta (the server holds no build to diff, see
 *                          README "Tinker patches"); their md5 is the one the check gives
 *   /update/report         a patch result; a failed patch is not offered again to that device
 * The release is seed.json's app_release with seed-shell.json's "update" (patch_from: the base
 * version codes that get a patch; patch_show_restart, which setShowRestart sets); publish() puts
 * out a newer one. Both files are jar-signed when a signer is set (setSigner, or the system properties
 * teltavia.stub.update.keystore / .storepass / .alias naming a PKCS12 key store), so the app can
 * check them against its own signature; unsigned otherwise.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class UpdateRelease {
    public static final String PROPERTY_KEYSTORE = "teltavia.stub.update.keystore";
    public static final String PROPERTY_STOREPASS = "teltavia.stub.update.storepass";
    public static final String PROPERTY_ALIAS = "teltavia.stub.update.alias";
    /** PatchManager.PatchReportResult.PATCH_SUCCESS. */
    private static final int PATCH_SUCCESS = 1;
    /** A fixed time for the zip entries, so the same file always has the same md5. */
    private static final long ENTRY_TIME = 1704067200000L;

    private static final Map<Store, UpdateRelease> BY_STORE = new WeakHashMap<>();

    private final Store store;
    private int versionCode;
    private String version;
    private String changeLog;
    private final List<Integer> patchFrom = new ArrayList<>();
    private String showRestart;
    /** File name to its bytes, made on first use. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "<tag>|<patch md5>" of the patches a device reported as failed. */
    private final Set<String> failed = new HashSet<>();
    private PrivateKey signerKey;
    private List<X509Certificate> signerChain;

    private UpdateRelease(Store store) {
        this.store = store;
        JsonObject release = Json.object(store.seed, "app_release");
        JsonObject update = Json.object(ProductData.loadSeed("seed-shell.json"), "update");
        versionCode = release == null ? 0 : Json.integer(release, "version_code", 0);
        version = Json.str(release, "version");
        changeLog = Json.str(release, "change_log");
        for (String base : Json.strings(Json.array(update, "patch_from"))) {
            patchFrom.add(Integer.parseInt(base));
        }
        showRestart = Json.str(update, "patch_show_restart").isEmpty() ? "0" : Json.str(update, "patch_show_restart");
    }

    /** The update server of a store. */
    public static UpdateRelease of(Store store) {
        synchronized (BY_STORE) {
            UpdateRelease r = BY_STORE.get(store);
            if (r == null) {
                r = new UpdateRelease(store);
                BY_STORE.put(store, r);
            }
            return r;
        }
    }

    /**
     * Puts out a release: the checks offer it to every lower version, with a patch to the
     * listed base version codes. A version code of 0 stops the update process (status 0).
     */
    public void publish(int versionCode, String version, String changeLog, int... patchFromBases) {
        synchronized (store) {
            this.versionCode = versionCode;
            this.version = version;
            this.changeLog = changeLog;
            patchFrom.clear();
            for (int base : patchFromBases) {
                patchFrom.add(base);
            }
            failed.clear();
            files.clear();
        }
    }

    /** Jar-signs the files made from now on with the key and its certificate chain (null: unsigned). */
    public void setSigner(PrivateKey key, X509Certificate... chain) {
        synchronized (store) {
            signerKey = key;
            signerChain = key == null ? null : Arrays.asList(chain);
            files.clear();
        }
    }

    /** Whether the checks tell the app to offer a restart once it has applied the patch (patch_show_restart). */
    public void setShowRestart(boolean show) {
        synchronized (store) {
            showRestart = show ? "1" : "0";
        }
    }

    /** Whether a device (the check's "tag") reported the patch as failed. */
    public boolean reportedFailed(String tag, String patchMd5) {
        synchronized (store) {
            return failed.contains(tag + "|" + patchMd5.toLowerCase());
        }
    }

    // ---- calls (from FrameHandlers, under the store's lock) -------------------------------

    /**
     * ApkUpdateInfo for the check: status 0 without a release; else status 1 with the release,
     * its APK and, when the request's baseVersionCode is one the release patches and the device
     * has not reported the patch as failed, the patch from that base.
     */
    JsonObject check(Req req) throws IOException {
        if (versionCode <= 0) {
            return Json.obj("status", 0);
        }
        byte[] apk = file(apkName(versionCode));
        JsonObject info = Json.obj(
                "status", 1,
                "version_code", versionCode,
                "version", version,
                "change_log", changeLog,
                "apk_url", store.abs("/update/files/" + apkName(versionCode)),
                "apk_md5", md5(apk));
        int base = req.integer("baseVersionCode", 0);
        if (base > 0 && base < versionCode && patchFrom.contains(base)) {
            String name = patchName(base, versionCode);
            byte[] patch = file(name);
            String md5 = md5(patch);
            if (!failed.contains(req.str("tag") + "|" + md5)) {
                info.addProperty("patch_url", store.abs("/update/files/" + name));
                info.addProperty("patch_md5", md5);
                info.addProperty("patch_size", String.valueOf(patch.length));
                info.addProperty("patch_show_restart", showRestart);
            }
        }
        return info;
    }

    /** A patch result (channelName, patchMd5, applyResult, tag): a failure is remembered per device. */
    void report(Map<String, String> fields) {
        String md5 = fields.getOrDefault("patchMd5", "");
        int result;
        try {
            result = Integer.parseInt(fields.getOrDefault("applyResult", "0").trim());
        } catch (NumberFormatException e) {
            result = 0;
        }
        if (!md5.isEmpty() && result != PATCH_SUCCESS) {
            failed.add(fields.getOrDefault("tag", "") + "|" + md5.toLowerCase());
        }
    }

    /** /update/files/<name>: a file the checks name; 404 for others. */
    StubServer.Raw serve(String name) throws IOException {
        if (!name.matches("app-[0-9]+\\.apk|patch-[0-9]+-[0-9]+\\.apk")) {
            return StubServer.Raw.text(404, "no such update file");
        }
        return new StubServer.Raw(200, "application/vnd.android.package-archive", file(name));
    }

    // ---- the files ------------------------------------------------------------------------

    private static String apkName(int code) {
        return "app-" + code + ".apk";
    }

    private static String patchName(int base, int code) {
        return "patch-" + base + "-" + code + ".apk";
    }

    private byte[] file(String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            Map<String, String> entries = new LinkedHashMap<>();
            String[] parts = name.substring(0, name.length() - ".apk".length()).split("-");
            if ("app".equals(parts[0])) {
                entries.put("assets/release.txt", "versionCode=" + parts[1] + "\nversionName=" + versionNameOf(parts[1])
                        + "\nchangeLog=" + changeLog.replace("\n", " ") + "\n");
            } else {
                entries.put("assets/package_meta.txt", "patchVersion=" + parts[2]
                        + "\nTINKER_ID=tinker_id_" + parts[1]
                        + "\nNEW_TINKER_ID=tinker_id_" + parts[2]
                        + "\npatchMessage=" + changeLog.replace("\n", " ") + "\n");
            }
            bytes = sign(zip(entries));
            files.put(name, bytes);
        }
        return bytes;
    }

    private String versionNameOf(String code) {
        return String.valueOf(versionCode).equals(code) ? version : code;
    }

    private static byte[] zip(Map<String, String> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(ENTRY_TIME);
                out.putNextEntry(entry);
                out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The zip jar-signed with the signer (setSigner, else the key store properties); unsigned without one. */
    private byte[] sign(byte[] zip) throws IOException {
        if (signerKey == null) {
            loadSignerFromProperties();
        }
        if (signerKey == null) {
            return zip;
        }
        Path tmp = Files.createTempFile("stub-update", ".zip");
        try {
            Files.write(tmp, zip);
            CertPath path = CertificateFactory.getInstance("X.509").generateCertPath(new ArrayList<Certificate>(signerChain));
            jdk.security.jarsigner.JarSigner signer = new jdk.security.jarsigner.JarSigner.Builder(signerKey, path).build();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipFile zf = new ZipFile(tmp.toFile())) {
                signer.sign(zf, out);
            }
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            throw new IOException("signing the update file failed", e);
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    private void loadSignerFromProperties() throws IOException {
        String path = System.getProperty(PROPERTY_KEYSTORE, "");
        if (path.isEmpty()) {
            return;
        }
        char[] pass = System.getProperty(PROPERTY_STOREPASS, "").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            String alias = System.getProperty(PROPERTY_ALIAS, "");
            if (alias.isEmpty()) {
                alias = ks.aliases().nextElement();
            }
            signerKey = (PrivateKey) ks.getKey(alias, pass);
            List<X509Certificate> chain = new ArrayList<>();
            for (Certificate c : ks.getCertificateChain(alias)) {
                chain.add((X509Certificate) c);
            }
            signerChain = chain;
        } catch (GeneralSecurityException e) {
            throw new IOException("update key store unreadable: " + path, e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
