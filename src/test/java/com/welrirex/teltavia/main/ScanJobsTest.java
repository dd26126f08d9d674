package com.welrirex.teltavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Scanning: the camera is a device, so the decoded code goes in through the scan screen's own
 * decode callback (QRCodeFragment.handleDecode, where its decode thread hands a result over).
 */
public class ScanJobsTest extends ShellTestBase {

    /** My tab's scan icon, with the camera not yet allowed: the system asks for it, the user allows it, the scanner opens. */
    private static QRCodeFragment openScanner(MainActivity_ main) {
        // the device plays the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Fragment my = tab(main, 4);
        clickView(my.getView().findViewById(R.id.ivBarScan));
        answerCameraPrompt(main, true);
        QRCodeFragment scanner = top(main, QRCodeFragment.class);
        assertNotNull("scanner not opened", scanner);
        return scanner;
    }

    /** The system's camera prompt is on show: the user allows or refuses, and Android hands the answer to the activity. */
    private static void answerCameraPrompt(MainActivity_ main, boolean allow) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(main).getLastRequestedPermission();
        assertNotNull("the camera was not asked for", prompt);
        assertEquals(Manifest.permission.CAMERA, prompt.requestedPermissions[0]);
        if (allow) {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        main.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        run();
    }

    private static void decoded(QRCodeFragment scanner, String text) {
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        run();
    }

    /** A scanned app link closes the scanner and opens what it names: here a product of the server. */
    @Test
    public void scannedProductLinkOpensTheProduct() throws Exception {
        MainActivity_ main = start();
        QRCodeFragment scanner = openScanner(main);
        decoded(scanner, "teltavia://Product?productId=1003");
        assertNull("scanner still open", top(main, QRCodeFragment.class));
        ProductContentFragmentNew2 product = top(main, ProductContentFragmentNew2.class);
        assertNotNull("product not opened", product);
        String name = server().store().product(1003).get("name").getAsString();
        waitFor("product name shown", () -> texts(product.getView()).contains(name));
    }

    /** A voucher code ("FTU::") opens the voucher check page with the code. */
    @Test
    public void scannedVoucherOpensTheVoucherPage() throws Exception {
        MainActivity_ main = start();
        decoded(openScanner(main), "FTU::5566");
        ImageFragment page = shown(main, ImageFragment.class);
        WebView web = page.getView().findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("check-voucher.html?topup=FTU::5566"));
    }

    /** Refusing the camera at the prompt opens no scanner; the app tips to allow it in the settings. */
    @Test
    public void refusingTheCameraShowsTheTip() throws Exception {
        MainActivity_ main = start();
        clickView(tab(main, 4).getView().findViewById(R.id.ivBarScan));
        answerCameraPrompt(main, false);
        assertNull("scanner opened", top(main, QRCodeFragment.class));
        assertTrue(dialogMessage(), dialogMessage().contains("请在系统设置中开启相机"));
    }
}
