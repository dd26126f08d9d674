package com.welrirex.teltavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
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

/** The update library's patch job (L7): a patch from the update server is downloaded and handed to Tinker. */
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
     * L7: with a release that patches the running version, "check for updates" downloads the patch (signed with
     * the app's key) from the update server and hands it to Tinker's patch service; Tinker refuses it (the app
     * declares no TINKER_ID for the patch's to match), the app tries again, gives up, reports the failure to the
     * server, and the server offers the patch no more.
     */
    @Test
    public void aPatchTinkerRefusesIsReportedAndNotOfferedAgain() throws Exception {
        KeyStore.PrivateKeyEntry key = signAppWithNewKey();
        MainActivity_ main = startApp();
        UpdateRelease release = UpdateRelease.of(server.store());
        release.setSigner(key.getPrivateKey(), (X509Certificate) key.getCertificate());
        release.publish(168, "1.6.8", "修复购物车问题", Global.localBaseVersioncode);
        try {
            tab(main, 4);
            RouteTo.settings((FragmentBase) main.getTabHostCurTagFragment(), null);
            idle();
            top(main, SettingsFragment.class).getView().findViewById(R.id.llCheckUpdate).performClick();
            for (int i = 0; i < 15 && SPUtils.get("retry_patch_fail_patch", "").isEmpty(); i++) {
                idle();
            }
            String md5 = SPUtils.get("retry_patch_fail_patch", "");
            assertTrue("the app gave up on the patch: " + server.store().logLines(), !md5.isEmpty());
            assertTrue(release.reportedFailed(Global.tag, md5));
            assertEquals("", SPUtils.get("patch_patched_md5", ""));
        } finally {
            release.setSigner(null);
            release.publish(167, "1.6.7", "", 166);
        }
    }
}
