package com.welrirex.teltavia.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Scanning (S24, C28): the camera is a device, so the decoded code goes in through the scan screen's own
 * decode callback (QRCodeFragment.handleDecode, where its decode thread hands a result over).
 */
public class ScanJobsTest extends ShellTestBase {

    /** My tab's scan icon opens the scanner. */
    private static QRCodeFragment openScanner(MainActivity_ main) {
        // the user allows the camera when asked; the device plays the scanner's beep
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Fragment my = tab(main, 4);
        clickView(my.getView().findViewById(R.id.ivBarScan));
        QRCodeFragment scanner = top(main, QRCodeFragment.class);
        assertNotNull("scanner not opened", scanner);
        return scanner;
    }

    private static void decoded(QRCodeFragment scanner, String text) {
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        run();
    }

    /** S24/C28: a scanned app link closes the scanner and opens what it names: here a product of the server. */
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

    /** S24: a voucher code ("FTU::") opens the voucher check page with the code. */
    @Test
    public void scannedVoucherOpensTheVoucherPage() throws Exception {
        MainActivity_ main = start();
        decoded(openScanner(main), "FTU::5566");
        ImageFragment page = shown(main, ImageFragment.class);
        WebView web = page.getView().findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("check-voucher.html?topup=FTU::5566"));
    }
}
