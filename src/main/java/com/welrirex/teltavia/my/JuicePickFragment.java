/*
 * Shows a pickup screen: a QR code encoding the mQrCode argument, the myQrStr text above it, a
 * fixed instruction below it, and a remote image page in a WebView. createQRCode asks ZXing for a
 * BitMatrix and copies its modules into an RGB_565 bitmap pixel by pixel. init runs once the views
 * are bound and fills all of these. The WebView's progress callback hides the loading view.
 * onDestroyView notifies an optional OnCallback before the base teardown.
 */
package com.welrirex.teltavia.my;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.util.LogUtil;

import java.util.Hashtable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.juice_pick_frag)
public class JuicePickFragment extends FragmentBase {

    /**
     * Opaque ARGB colours for set and unset QR modules.
     */
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;
    @ViewById
    LinearLayout llWholeLayout;

    @ViewById
    ImageView ivQrcode;

    @ViewById
    TextView tvTextAbove;

    @ViewById
    TextView tvTextBelow;

    @ViewById
    WebView wvDetail;

    @FragmentArg
    String mQrCode;

    @FragmentArg
    String myQrStr;

    /**
     * Uses the matrix's own width and height, not size, to build the bitmap, and rethrows encoding
     * failures to the caller.
     */
    public static Bitmap createQRCode(String url, int size) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        // The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = null;

        try {
            matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hst);
        } catch (WriterException e) {
            e.printStackTrace();
            // Rethrowing means matrix is never null past this block.
            throw e;
        }

        int w = matrix.getWidth();
        int h = matrix.getHeight();

        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with w = 550, module (3, 2) goes to 2 × 550 + 3 = 1103.
                    data[y * w + x] = BLACK;
                } else {
                    data[y * w + x] = WHITE;
                }
            }
        }

        // RGB_565 has no alpha, which is enough for black and white; at 550 × 550 it takes about
        // 605,000 bytes, half of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private OnCallback mCallback;

    public void setOnBackCallback(OnCallback listener) {
        mCallback = listener;
    }

    public static interface OnCallback {
        void onBack();
    }

    @AfterViews
    void init() {

        try {
            // If encoding fails, the trace is printed and the image view is left unchanged.
            ivQrcode.setImageBitmap(createQRCode(mQrCode, 550));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        initWebViewSetting();

        wvDetail.loadUrl("https://cdn.shop.example/assets/apppage/store.jpg");

        tvTextAbove.setText(myQrStr);

        tvTextBelow.setText("请向门店工作人员出示此二维码领取特权");

    }

    @UiThread
    void initQRCode(Bitmap bitmap) {
        ivQrcode.setImageBitmap(bitmap);
    }


    private void initWebViewSetting() {
        final WebSettings webSettings = wvDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);

        wvDetail.setHorizontalScrollBarEnabled(false);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        wvDetail.setAnimation(anim);

        // Once progress reaches 100, the loading view is hidden; below KITKAT, wide viewport is
        // switched off after the load.
        wvDetail.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    hideLoadingView();

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        webSettings.setUseWideViewPort(false);
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Alex", TAG + " :: onCreateOptionsMenu isRealVisible = " + isRealVisible());
        // A fragment that is not really visible builds no menu and leaves the action bar
        // transparency unchanged.
        if (!isRealVisible())
            return;
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarBackgroundTransparent(true);
    }

    @Override
    public void onDestroyView() {
        // The listener hears about each view teardown before the base class runs its own.
        if (mCallback != null)
            mCallback.onBack();
        super.onDestroyView();
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }
}
