package com.welrirex.teltavia.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.main.CaptureJobsTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Fruit tracing: the "TraceScan" and "Trace" app links, the trace scanner and the grower's pages. */
public class TrackJobsTest extends ShellTestBase {

    private static void link(MainActivity_ main, String url) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        run();
    }

    /** "TraceScan" opens the trace scanner; the fruit label's code opens the grower's pages from trace.growerinfo. */
    @Test
    public void scannedTraceLabelShowsTheGrower() throws Exception {
        MainActivity_ main = start();
        // the user allows the camera when asked; the device plays the scanner's beep
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        link(main, "teltavia://TraceScan");
        TrackScanFragment scanner = top(main, TrackScanFragment.class);
        assertNotNull("trace scanner not opened", scanner);
        CaptureJobsTest.surfaceReady(scanner);
        int from = logSize();
        CaptureJobsTest.frameOfCard("https://m.shop.example/trace?traceCode=GR1001-2403");
        waitFor("trace page", () -> top(main, TrackPageFragment.class) != null);
        TrackPageFragment page = top(main, TrackPageFragment.class);
        waitFor("trace.growerinfo", () -> called(from, "trace.growerinfo", "200"));
        waitFor("grower shown", () -> texts(page.getView()).contains("烟台栖霞"));
        assertTrue(texts(page.getView()), texts(page.getView()).contains("山东"));
    }

    /** Rule: a trace code the server knows no grower of gets the tip that this fruit can't be traced. */
    @Test
    public void unknownTraceCodeIsNotSupported() throws Exception {
        MainActivity_ main = start();
        int from = logSize();
        link(main, "teltavia://Trace?traceCode=ZZ9999-01");
        assertNotNull("trace page not opened", top(main, TrackPageFragment.class));
        waitFor("trace.growerinfo refused", () -> called(from, "trace.growerinfo", "300"));
        run();
        assertEquals("暂不支持该水果的追溯", ShadowToast.getTextOfLatestToast());
    }
}
