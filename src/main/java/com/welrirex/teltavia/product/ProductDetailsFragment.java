/*
 * Shows a product's HTML description in a zoomable web view, with a loading overlay and a
 * scroll-to-top button. After views are bound, init configures the web view and, unless isAutoLoad
 * is false, calls loadData with the description argument. loadData shows a "no content" text for
 * an empty description and otherwise calls loadHtml, which keeps the loading view visible until
 * the page reports progress 100. The resume and stop hooks switch the navigation bar to
 * transparent and back again.
 */
package com.welrirex.teltavia.product;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.ObservableWebView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.product_details_frag)
public class ProductDetailsFragment extends FragmentBase {

    /**
     * productName is used as the action bar title once HTML is loaded; productDiscription is the
     * HTML itself.
     */
    @FragmentArg
    String productName;
    @ViewById
    FloatingActionButton fab;

    @ViewById
    ObservableWebView webView;

    @ViewById
    ViewGroup llWholeLayout;
    /**
     * Defaults to true, so the description loads in init unless the caller passes false and later
     * calls loadData itself.
     */
    @FragmentArg
    boolean isAutoLoad = true;
    @FragmentArg
    String productDiscription;
    @ViewById
    View llLoading;

    @ViewById
    TextView tvNoti;
    @SystemService
    WindowManager windowManager;

    /**
     * Set by loadData whether or not any HTML is shown, so it reports that a load was requested,
     * not that a page finished loading.
     */
    private boolean isLoaded = false;

    @AfterViews
    void init() {
        // Without a main activity the method stops here, so the web view settings are never
        // applied and nothing auto-loads.
        if (getMainActivity() == null) return;
        initWebViewSetting();

        if (isAutoLoad) {
            loadData(productDiscription);
        }
    }

    private void initWebViewSetting() {
        final WebSettings localWebSettings = webView.getSettings();
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        localWebSettings.setDisplayZoomControls(false);

        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        localWebSettings.setSupportZoom(true);

        // Wide viewport with overview mode zooms out until the page's full width fits the screen.
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogUtil.logi(TAG, "onProgressChanged progress:" + progress + ", this:" + ProductDetailsFragment.this);
                if (llLoading == null) return;
                if (progress == 100) {
                    llLoading.setVisibility(View.GONE);
                    // Below KitKat, wide viewport is switched off after the first full load,
                    // changing how later layouts of the page are sized.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        localWebSettings.setUseWideViewPort(false);
                    }
                }
            }
        });
        webView.setOnScrollChangedListener(new ObservableWebView.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Threshold is 400 dp converted to pixels, so the button appears after the same
                // physical scroll distance on every screen density.
                int offset = Tool.dip2px(getContext(), 400);
                if (t > offset) {
                    // The visibility is forced to VISIBLE first because hide() at setup may leave
                    // the view not visible, and show() alone might not reverse that.
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    fab.show();
                } else {
                    fab.hide(true);
                }
            }
        });
        // Starts hidden; it only appears after the first scroll past the threshold.
        fab.hide();
    }

    @UiThread
    public void loadData(String productDiscription) {
        LogUtil.logi(TAG, "loadData  :: ");
        isLoaded = true;
        if (webView == null) return;
        // A null or empty description hides the web view and shows tvNoti instead; loadHtml is not
        // called, so the loading view is not shown.
        if (productDiscription == null || productDiscription.isEmpty()) {
            webView.setVisibility(View.GONE);
            tvNoti.setVisibility(View.VISIBLE);
        } else {
            loadHtml(productDiscription);
            webView.setVisibility(View.VISIBLE);
            tvNoti.setVisibility(View.GONE);
        }
    }

    @UiThread
    void loadHtml(String productDiscription) {
        LogUtil.logi(TAG, "loadHtml  :: ");
        // Returns early if the view has been destroyed; the settings and load below depend on
        // bound views.
        if (llLoading == null) return;
        llLoading.setVisibility(View.VISIBLE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A null base URL means relative links in the HTML have no origin to resolve against; the
        // encoding matches the default set above.
        webView.loadDataWithBaseURL(null, productDiscription, "text/html", "UTF-8", null);
        // The title is only set while the activity is alive and a non-empty name was supplied;
        // otherwise getTitle's fixed text stays.
        if (getActivity() != null && !getActivity().isFinishing() && !TextUtils.isEmpty(productName)) {
            actionBar().setTitle(productName);
        }
    }

    @Override
    public void onResume() {
        // Every manufacturer except one, compared case-insensitively, gets a transparent
        // navigation bar on resume.
        if (!Tool.getManufacturer().equalsIgnoreCase("Meizu")) {
            setNavBarBackgroundTransparent();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Resets the navigation bar on both pause and fragment stop so the transparent style does
        // not leak to the next screen.
        resetNavBar();
        super.onPause();
    }

    @Override
    public void onFragStop() {
        resetNavBar();
        super.onFragStop();
    }

    @Override
    public void onFragResume() {
        if (!Tool.getManufacturer().equalsIgnoreCase("Meizu")) {
            setNavBarBackgroundTransparent();
        }
        super.onFragResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Robin", "ProductDetailsFragment :: onCreateOptionsMenu :: ");
        // Adds menu items only when this fragment is not nested; inside a parent fragment the
        // parent owns the menu.
        if (getParentFragment() == null) super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Scrolls to the top, then sends a cancel event at (0,0) to end any touch or fling still in
     * progress, then hides the button with animation.
     */
    @Click
    void fab() {
        scrollToTop(webView);
        webView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        fab.hide(true);
    }

    /**
     * As a UI-thread method, the scroll runs on the main thread regardless of which thread calls
     * it.
     */
    @UiThread
    void scrollToTop(WebView webview) {
        webview.scrollTo(0, 0);
    }

    /**
     * Only replaces the stored HTML; the page is not reloaded until loadData is called.
     */
    public void setProductDiscription(String productDiscription) {
        this.productDiscription = productDiscription;
    }

    /**
     * Fixed title, shown when no product name has been set.
     */
    @Override protected CharSequence getTitle() {
        return "商品详情";
    }

    public String getProductDiscription() {
        return productDiscription;
    }

    public boolean isLoaded() {
        return isLoaded;
    }
}
