/*
 * Drives UpdateServerImp's update check and MyDownloadManager's local file check under
 * Robolectric. setUp points UpDateUtil at the shared server's update area and adds every result
 * code the listener receives to results. check() starts a request and pumps the main looper until
 * a new code arrives. Tests change the published release through UpdateRelease, and tearDown
 * republishes version 167 before freeing UpDateUtil, so each test starts from the same release.
 * The download test works only on files in the app's cache directory.
 */
package com.teltavia.apkupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.teltavia.apkupdatelibrary.download.MyDownloadManager;
import com.welrirex.teltavia.stubserver.StubServer;
import com.welrirex.teltavia.stubserver.UpdateRelease;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The update check against the stand-in update server (stubs/server, /update), and the md5 check a downloaded
 * file must pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServerImpTest {

    private StubServer server;
    private UpdateRelease release;
    /**
     * Result codes in arrival order; check() reads the one appended after its own call, by index.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        release = UpdateRelease.of(server.store());
        Application app = RuntimeEnvironment.getApplication();
        // The app serves as both application and context, the APK is named "shop", and the info
        // URL points at the update area; the crash listener does nothing.
        new UpDateUtil.UpdateBuilder().application(app).context(app).applicationId(app.getPackageName())
                .apkInfoSpec(server.url(StubServer.AREA_UPDATE)).apkRelativeName("shop")
                .programCrashListener(stack -> { }).init();
        // Each callback adds only its result code; the info argument is ignored.
        UpDateUtil.setUpdateListener((resultCode, info) -> results.add(resultCode));
    }

    @After
    public void tearDown() {
        // back to the seed's release (seed.json app_release, seed-shell.json update)
        release.publish(167, "1.6.7", "", 166);
        UpDateUtil.free();
    }

    private int check(String patchVersion, int baseVersionCode) throws InterruptedException {
        // Taking the size before the call lets check() wait for exactly one new result while
        // earlier ones stay in the list.
        int before = results.size();
        UpdateServerImp.getInstance().getUpdateInfoFromService(patchVersion, baseVersionCode, "shop");
        // Polls for up to 10000 ms of wall time. Idling the main looper lets tasks posted to it
        // run, and the 10 ms sleep gives work on other threads time to finish.
        for (long end = System.currentTimeMillis() + 10000; results.size() == before && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If no result arrived within the limit, get(before) throws IndexOutOfBoundsException and
        // the test fails here.
        return results.get(before);
    }

    @Test
    public void onlyAServerVersionAboveThePatchedOrBaseVersionIsAnUpdate() throws Exception {
        // Server version 6 against base version 5 with no patch: 6 > 5, so the answer is
        // NEWVERSION.
        release.publish(6, "0.0.6", "");
        // A null patchVersion leaves only the base code 5 to compare.
        assertEquals(UpDateUtil.ApkUpdateStatus.NEWVERSION, check(null, 5));
        // a loaded patch has brought the app to 6 already
        assertEquals(UpDateUtil.ApkUpdateStatus.OLDVERSION, check("6", 5));
        // no release: the server stops the update process
        release.publish(0, "", "");
        // Base 5 is below server 0's nothing, yet the answer is SERVICESTOPUPDATE, not OLDVERSION.
        assertEquals(UpDateUtil.ApkUpdateStatus.SERVICESTOPUPDATE, check(null, 5));
    }

    @Test
    public void anErrorPageAnsweredWithStatus200EndsTheCheckAsARequestError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort().
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            // Status 200 with an HTML body, so the check cannot tell the failure from the status
            // code alone.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            // The static builder's URL is changed after init, so the check asks this page instead
            // of the update area.
            UpDateUtil.updateBuilder.apkInfoSpec("http://127.0.0.1:" + page.getAddress().getPort() + "/update");
            assertEquals(UpDateUtil.ApkUpdateStatus.REQUESTERROR, check(null, 5));
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            page.stop(0);
        }
    }

    @Test
    public void aDownloadedFileIsKeptOnlyWhenItsMd5MatchesTheServers() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apk");
        dir.mkdirs();
        // shop_6.apk is the name asked for; shop_5.apk is another file of the same APK name in
        // that directory.
        File apk = new File(dir, "shop_6.apk");
        File stale = new File(dir, "shop_5.apk");
        // Both files hold the same three bytes, so only their names tell them apart.
        for (File f : Arrays.asList(apk, stale)) {
            FileOutputStream out = new FileOutputStream(f);
            out.write("abc".getBytes("UTF-8"));
            out.close();
        }
        // The digest passed matches the written bytes, so the file is returned; the next assertion
        // shows the same call deletes the other file.
        assertEquals(apk, MyDownloadManager.findLocalFileExist(dir.getPath(), "shop_6.apk", "900150983cd24fb0d6963f7d28e17f72"));
        assertFalse(stale.exists());
        // A digest that does not match the content gives null, and the next assertion shows that
        // file is deleted as well.
        assertNull(MyDownloadManager.findLocalFileExist(dir.getPath(), "shop_6.apk", "00000000000000000000000000000000"));
        assertFalse(apk.exists());
    }
}
