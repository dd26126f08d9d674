package com.welrirex.teltavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.my.ChargeOfflineFragment;
import com.welrirex.teltavia.my.MyAssetsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Photographing a card for recognition and a pickup voucher for its web page. The camera is a
 * device: Robolectric's camera stands in, the screen's surface is reported ready as the device does, and
 * the preview frame is a photo of a card whose number is printed as a 2D code (what the stand-in server reads).
 */
public class CaptureJobsTest extends ShellTestBase {

    /** The device reports the screen's preview surface ready; the screen opens the camera. */
    public static void surfaceReady(Fragment screen) {
        SurfaceView view = screen.getView().findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        run();
    }

    /** The camera delivers one preview frame (NV21): a light card held in the viewfinder's frame, the code in its middle. */
    public static void frameOfCard(String number) throws Exception {
        frameOfCard(number, true);
    }

    /** A frame of the card; without its code when the card is held so that the code can't be seen. */
    public static void frameOfCard(String number, boolean codeSeen) throws Exception {
        CameraManager manager = CameraManager.getInstance(RuntimeEnvironment.getApplication());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(manager);
        assertNotNull("camera not open", camera);
        Point size = manager.getCameraResolution();
        byte[] nv21 = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(nv21, (byte) 235);
        Arrays.fill(nv21, size.x * size.y, nv21.length, (byte) 128);
        // the frame's middle, from the upright picture back to the sensor's (turned by 90 degrees)
        Rect frame = manager.getFramingRectInPreview();
        int side = Math.min(frame.width(), frame.height()) * 4 / 5;
        int centerX = manager.isRotated() ? frame.centerY() : frame.centerX();
        int centerY = manager.isRotated() ? size.y - 1 - frame.centerX() : frame.centerY();
        BitMatrix code = new QRCodeWriter().encode(number, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (codeSeen && code.get(x, y)) {
                    nv21[(centerY - side / 2 + y) * size.x + centerX - side / 2 + x] = 16;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        run();
    }

    /** A member opens the wallet (My → balance) and taps the row; the camera is allowed. */
    private static void openWalletRow(MainActivity_ main, int row) {
        login(main);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickId(tab(main, 4), R.id.rlBalance);
        clickId(top(main, MyAssetsFragment.class), row);
    }

    /** My → wallet → top up by card → scan: the photo's number, read by the server, fills the card field. */
    @Test
    public void photographedCardFillsTheCardField() throws Exception {
        MainActivity_ main = start();
        openWalletRow(main, R.id.llTeltaViaRecharge);
        ChargeOfflineFragment card = top(main, ChargeOfflineFragment.class);
        assertNotNull("card page not opened", card);
        clickId(card, R.id.ivScan);
        CameraFragment camera = top(main, CameraFragment.class);
        assertNotNull("camera not opened", camera);
        surfaceReady(camera);

        // the use-this-photo button shows only with a photo taken
        assertFalse(camera.getView().findViewById(R.id.ivYes).isShown());
        int from = logSize();
        clickId(camera, R.id.tvConfirmScan);
        frameOfCard("CZ200-8888-0003");
        waitFor("photo kept", () -> camera.getView().findViewById(R.id.rlTemp).isShown());
        clickId(camera, R.id.ivYes);
        waitFor("ocr.generalocr", () -> called(from, "ocr.generalocr", "200"));
        run();
        assertNull("camera still open", top(main, CameraFragment.class));
        EditText field = card.getView().findViewById(R.id.etChargingCode);
        assertEquals("CZ200-8888-0003", field.getText().toString());
    }

    /** The page navigates to an app link; the app's web client takes it (the page itself can't run here). */
    private static void pageNavigates(ImageFragment page, String url) {
        WebView web = page.getView().findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        run();
    }

    private static String lastScript(ImageFragment page) {
        return shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The voucher page (wallet → category card top-up), whose "Tihuoquan" link opens the voucher scanner. */
    private static ScanGoodsCodeFragment voucherScanner(MainActivity_ main) {
        openWalletRow(main, R.id.llCateCardRecharge);
        ImageFragment page = top(main, ImageFragment.class);
        assertNotNull("voucher page not opened", page);
        pageNavigates(page, "teltavia://Tihuoquan");
        ScanGoodsCodeFragment scanner = top(main, ScanGoodsCodeFragment.class);
        assertNotNull("voucher scanner not opened", scanner);
        surfaceReady(scanner);
        return scanner;
    }

    /** Photographs the card with the scanner's capture button and confirms the photo. */
    private static void photograph(ScanGoodsCodeFragment scanner, String number, boolean codeSeen) throws Exception {
        clickId(scanner, R.id.ivCaptrue);
        frameOfCard(number, codeSeen);
        waitFor("photo kept", () -> scanner.getView().findViewById(R.id.llConfirm).isShown());
        clickId(scanner, R.id.ivYes);
    }

    /**
     * My → wallet → category card top-up opens the voucher page; its "Tihuoquan" link opens the voucher
     * scanner: the photo's number (read by the server) and then the scanned password go into the page, and the
     * page's "TihuoquanSuccess" sends the photo with the confirmed result (user.ocrImg).
     */
    @Test
    public void voucherPhotoAndCodeFillTheVoucherPage() throws Exception {
        MainActivity_ main = start();
        ScanGoodsCodeFragment scanner = voucherScanner(main);
        ImageFragment page = top(main, ImageFragment.class);
        int from = logSize();
        photograph(scanner, "TH2024-0007", true);
        waitFor("number in the page", () -> "javascript:OCRResult('TH2024-0007','null')".equals(lastScript(page)));
        assertTrue(called(from, "ocr.generalocr", "200"));
        assertNull("scanner still open", top(main, ScanGoodsCodeFragment.class));

        // the password's 2D code, scanned in the scanner's code mode
        pageNavigates(page, "teltavia://Tihuoquan");
        ScanGoodsCodeFragment codeScanner = top(main, ScanGoodsCodeFragment.class);
        surfaceReady(codeScanner);
        clickId(codeScanner, R.id.llScan);
        frameOfCard("886655");
        waitFor("password in the page", () -> "javascript:OCRResult('TH2024-0007','886655')".equals(lastScript(page)));

        pageNavigates(page, "teltavia://TihuoquanSuccess?number=TH2024-0007&password=886655");
        waitFor("user.ocrImg", () -> called(from, "user.ocrImg", "200"));
    }

    /** Rule: a photo in which the server reads no number is refused; the screen asks for a new photo. */
    @Test
    public void unreadablePhotoAsksForAnother() throws Exception {
        MainActivity_ main = start();
        ScanGoodsCodeFragment scanner = voucherScanner(main);
        ImageFragment page = top(main, ImageFragment.class);
        int from = logSize();
        photograph(scanner, "TH2024-0008", false);
        waitFor("ocr.generalocr refused", () -> called(from, "ocr.generalocr", "300"));
        run();
        assertEquals("未识别出号码，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.getView().findViewById(R.id.llConfirm).isShown());
        // The keep / retake buttons go with the confirm bar.
        assertFalse(scanner.getView().findViewById(R.id.ivYes).isShown());
        assertTrue(scanner.getView().findViewById(R.id.ivCaptrue).isShown());
        assertTrue("page not told", lastScript(page) == null || !lastScript(page).startsWith("javascript:OCRResult"));
    }
}
