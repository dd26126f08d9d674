package com.welrirex.teltavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.settings.SettingsFragment;
import com.welrirex.teltavia.stubserver.UpdateRelease;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

/** The update library's patch job: a patch from the update server is downloaded and handed to Tinker. */
@Config(shadows = AppTestBase.ServedStarts.class)
public class PatchJobsTest extends AppTestBase {

    /** A new signing key (the JDK's keytool makes it); the installed app is signed with its certificate. */
    private static KeyStore.PrivateKeyEntry signAppWithNewKey() throws Exception {
        File file = File.createTempFile("app-key", ".p12");
        file.delete();
        char[] pass = "secret".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "app",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=app", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, pass);
        }
        file.delete();
        KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) store.getEntry("app", new KeyStore.PasswordProtection(pass));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(key.getCertificate().getEncoded())};
        return key;
    }

    /**
     * With a release that patches the running version, "check for updates" downloads the patch (signed with
     * the app's key, its TINKER_ID the app's) from the update server and hands it to Tinker, which applies it; the
     * app's result service records the patch and offers the restart.
     */
    @Test
    public void aPatchFromTheServerIsAppliedAndTheRestartOffered() throws Exception {
        KeyStore.PrivateKeyEntry key = signAppWithNewKey();
        MainActivity_ main = startApp();
        UpdateRelease release = UpdateRelease.of(server.store());
        release.setSigner(key.getPrivateKey(), (X509Certificate) key.getCertificate());
        release.publish(168, "1.6.8", "修复购物车问题", Global.localBaseVersioncode);
        release.setShowRestart(true);
        try {
            clickText(tab(main, 4).getView(), "设置");
            shown(main, SettingsFragment.class).getView().findViewById(R.id.llCheckUpdate).performClick();
            runUntil(() -> restartOffer().contains("应用已更新，需要重启"));
            assertTrue("the dialog on show: " + restartOffer(), restartOffer().contains("应用已更新，需要重启\n取消\n重启"));
            String md5 = Global.serviceApkInfo.getPatch_md5();
            assertEquals(md5, SPUtils.get("patch_patched_md5", ""));
            File tinkerDir = Tinker.with(main).getPatchDirectory();
            assertEquals(md5, SharePatchInfo.readAndCheckPropertyWithLock(SharePatchFileUtil.getPatchInfoFile(tinkerDir.getPath()),
                    SharePatchFileUtil.getPatchInfoLockFile(tinkerDir.getPath())).newVersion);
        } finally {
            release.setSigner(null);
            release.setShowRestart(false);
            release.publish(167, "1.6.7", "", 166);
        }
    }

    /** The texts of the dialog on show ("" without one). */
    private static String restartOffer() {
        Dialog dialog = latestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** A patch that Tinker fails to load is recorded under the load-failure key, so the update check skips it. */
    @Test
    public void aPatchThatFailsToLoadIsRecordedAsALoadFailure() throws Exception {
        MainActivity_ main = startApp();
        String md5 = "900150983cd24fb0d6963f7d28e17f72";
        SPUtils.put("service_patch_md5", md5);
        SPUtils.put("patch_patched_md5", md5);
        PatchManager.getInstance().onLoadFailure(Tinker.with(main).getPatchDirectory());
        run();
        assertEquals(md5, SPUtils.get("retry_load_fail_patch", ""));
    }
}
