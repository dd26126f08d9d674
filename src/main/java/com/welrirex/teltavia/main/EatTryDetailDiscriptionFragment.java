/*
 * Shows a product's HTML description in a zoomable WebView. It puts the product name in the action
 * bar once the description has been loaded.
 */
package com.welrirex.teltavia.main;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.product_details_frag)
public class EatTryDetailDiscriptionFragment extends FragmentBase {
    @FragmentArg
    String productName;
    @FragmentArg
    String discription;

    @ViewById
    WebView webView;

    @SystemService
    WindowManager windowManager;

    @AfterViews
    void init() {
        initWebViewSetting();

        // An empty or null description loads nothing, so the WebView stays blank and the title is
        // not set.
        if (!TextUtils.isEmpty(discription)) {
            loadData(discription);
        }
    }

    /**
     * Pinch zoom works but the on-screen controls are hidden. Wide viewport with overview mode
     * fits the page to the screen width, and single-column layout reflows text to that width.
     */
    @SuppressWarnings("deprecation")
    private void initWebViewSetting() {
        final WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setDisplayZoomControls(false);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% progress the base loading view is hidden. Below API 19 the wide viewport
                // is also turned off once loading completes.
                if (newProgress == 100) {
                    EatTryDetailDiscriptionFragment.this.hideLoadingView();
                    if (Build.VERSION.SDK_INT < 19)
                        localWebSettings.setUseWideViewPort(false);
                }
            }
        });
    }

    @UiThread
    void loadData(final String html) {
        // Returns when the view has already been destroyed by the time this runs.
        if (webView == null) {
            return;
        }

        // The encoding is declared both here and in the arguments passed to loadDataWithBaseURL.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // The title changes only when there is an action bar, the activity is not finishing and a
        // product name was supplied.
        if ((actionBar() != null) && !getActivity().isFinishing() && !TextUtils.isEmpty(productName)) {
            actionBar().setTitle(productName);
        }
    }


    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "商品详情";
    }
}
