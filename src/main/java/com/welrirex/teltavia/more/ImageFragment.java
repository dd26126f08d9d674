/*
 * Hosts a WebView that shows either in-app web pages or static info pages and images, with the
 * page chosen by moreType. init runs after view injection: it sets up the WebView through
 * initWebViewSetting, picks an address for moreType, adds query parameters (store id, needPay,
 * title bar height, status bar height) and loads the result, wrapping bare image addresses in a
 * small HTML page. Page navigations go through shouldOverrideUrlLoading, which first offers each
 * URL to Tool.checkURL together with the login, share, page-action and pull-to-refresh callbacks;
 * those callbacks run native flows and report results back to the page by loading javascript:
 * URLs. The fields title and titleMap keep the action bar title in step with page titles.
 * shouldClose decides whether back steps through web history or closes the fragment.
 * mfilePathCallback holds a pending file-chooser request until a photo, a picked file or a cancel
 * answers it.
 */
package com.welrirex.teltavia.more;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cmb.pb.util.CMBKeyboardFunc;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.WebViewActivity;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.percentsupport.PercentRelativeLayout;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.main.ScanGoodsCodeFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.order.OrderEditFragment;
import com.welrirex.teltavia.order.OrderPayDialog;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.share.model.ShareResponse;
import com.welrirex.teltavia.util.GetPathFromUri4kitkat;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.model.SelfUrlObject;
import com.welrirex.teltavia.util.view.ButtonDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.common_image_frag)
public class ImageFragment extends FragmentBase {
    /**
     * Pending file-chooser request from the page, stored in onShowFileChooser. Every path that
     * answers it (the photo listeners in chooseUpload, the dialog cancel listener and
     * displayChange) sets it back to null afterwards, so a later path finds null and sends
     * nothing.
     */
    ValueCallback<Uri[]> mfilePathCallback;

    /**
     * Registered through setCallback and invoked from onDestroy.
     */
    public interface FragCallback {
        void onBack();
    }

    /**
     * Shown title. getTitle falls back to moreType's title when this is null or empty; for
     * URL-like types and BANK it is replaced by the title the page reports.
     */
    @FragmentArg
    String title;
    /**
     * Page or image address used by the URL, URL_FULLSCREEN, HOME_H5, HOME_H5_FULLSCREEN, Active
     * and BANK types; the other types load fixed addresses and ignore it.
     */
    @FragmentArg
    String imageUrl;
    /**
     * Appended as store_id by addStoreId and also passed to Tool.checkURL with every navigation.
     */
    @FragmentArg
    String storeId;
    //显示在哪个页面
    @FragmentArg
    MoreType moreType;
    //透明度
    @FragmentArg
    float alpha = 1;
    @ViewById
    View llBack;
    @ViewById
    ImageView ivBack;
    @ViewById
    MySuperSwipeRefreshLayout2 swipeRefreshLayout;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById(R.id.webView)
    WebView webView;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    View llLoading;
    private LinearLayout mllMore, mllClose;
    /**
     * Stays null until inflateImageView inflates vsImageView; used only to cover the page briefly
     * with the home background bitmap.
     */
    ImageView imageView;
    @ViewById
    ViewStub vsImageView;

    @Pref
    MyPref_ myPref;

    /**
     * Set by setCallback; onDestroy notifies it when it is non-null.
     */
    private FragCallback mCallback;
    // 是否彻底关闭，不管当前页面在H5中是否还能返回，直接关闭当前页面
    private boolean shouldClose = false;
    /**
     * Restored in onCreate and saved in onSaveInstanceState under "share"; the share button in the
     * action bar is shown only when this is non-null and isShare() is true.
     */
    private Banner.Share share;
    /**
     * Order number from the last onPay, passed on to dealWithPayResult in onActivityResult.
     */
    private String mOrderNo;
    /**
     * Kept after onPay so that onResume can call checkPay and onCloseCashierDesk can dismiss it.
     */
    private OrderPayDialog orderPayDialog;
    /**
     * The number and password fields hold the latest OCR and QR scan values. Each scan callback
     * sends both of them to the page's OCRResult, so the one not yet scanned goes out with
     * whatever value it last held.
     */
    private String OCRNumber;
    private String OCRPassword;
    /**
     * Image path of the last OCR scan, sent with the result by sentDataToBI once tihuoquanSuccess
     * confirms the values.
     */
    private String OCRImagePath;

    /**
     * Passed to Tool.checkURL; after a share it calls the page's JavaScript. For js "done()" and a
     * response, substring drops the final ")" to leave "done(", then the response JSON and ")" are
     * appended, giving "javascript:done(<json>)".
     */
    private ShareCallBack shareCallBack = new ShareCallBack() {
        @Override
        public void onComplete(String js, ShareResponse shareResponse) {
            LogUtil.logi(TAG, "onComplete :: js:" + js + ", shareResponse:" + shareResponse);
            // The view may already be destroyed when the share finishes.
            if (webView == null) {
                return;
            }
            if (!Tool.isEffective(js)) {
                return;
            }
            if (js.endsWith("()") && shareResponse != null) {
                String url = "javascript:" + js.substring(0, js.length() - 1) + shareResponse.toGson() + ")";
                LogUtil.logi(TAG, "onComplete :: url:" + url);
                webView.loadUrl(url);
            } else {
                webView.loadUrl("javascript:" + js);
                LogUtil.logi(TAG, "onComplete :: 2:");
            }
        }
    };

    /**
     * Handles the "PullToRefresh" action that Tool.checkURL finds in a URL. A close value of "1"
     * disables pull-to-refresh and any other value enables it; a url parameter, if present, is
     * decoded and loaded.
     */
    private Tool.urlCallBackListener urlCallBackListener = new Tool.urlCallBackListener() {
        @Override
        public void afterUrlCheck(SelfUrlObject selfUrlObject) {
            if (webView == null || swipeRefreshLayout == null) {
                return;
            }
            if (selfUrlObject.getAction().equals("PullToRefresh")) {
                if (selfUrlObject.checkParameter("close")) {
                    if (selfUrlObject.keyAt("close").equals("1")) {
                        swipeRefreshLayout.setEnabled(false);
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
                if (selfUrlObject.checkParameter("url")) {
                    try {
                        // The url parameter arrives percent-encoded, so for example "a%2Fb"
                        // becomes "a/b" before loading; an unsupported charset only logs.
                        webView.loadUrl(URLDecoder.decode(selfUrlObject.keyAt("url"), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Runs after LoginFragment reports success. It resumes the fragment that opened this one,
     * removes the login fragment if it is still resumed, and then reloads the current page with
     * login parameters added.
     */
    private LoginFragment.LoginCallback loginCallback = new LoginFragment.LoginCallback() {
        @Override
        public void onSuccess(LoginFragment fragment) {
            LogUtil.logi(TAG, "LoginFragment.LoginCallback onSuccess" + " imageUrl:" + imageUrl);
            getRoutoFrom().onFragResume();
            if (fragment != null && fragment.isResumed()) {
                fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                fragment.getFragmentManager().popBackStack();
            }
            // An empty connectId means no session is available, so the page is left as it is.
            if (webView != null && !myPref.connectId().get().isEmpty()) {
                // The current URL is decorated, then gets store_id, then needPay. Because
                // reloadImageUrl is non-null, the next onPageFinished clears history so back
                // cannot return to the pre-login page.
                reloadImageUrl = webView.getUrl();
                reloadImageUrl = Tool.decorateUrl(reloadImageUrl, myPref);
                reloadImageUrl = addStoreId(reloadImageUrl);
                reloadImageUrl = addNeedPay(reloadImageUrl);
                webView.loadUrl(reloadImageUrl);
            }
        }
    };
    /**
     * Maps a page URL to the title onReceivedTitle got for it, so onPageFinished can look the
     * title up; a repeated URL overwrites the earlier title. It is created in onCreate, before any
     * WebView callback can run.
     */
    private HashMap<String, String> titleMap;
    /**
     * Non-null only between a post-login reload and the next onPageFinished.
     */
    private String reloadImageUrl;
    @FragmentArg
    String needPay;

    /**
     * Native actions that the page asks for through URLs that Tool.checkURL recognises.
     */
    private H5CallBack h5CallBack = new H5CallBack() {
        @Override
        public void onAction(int type, String product_id) {
            // Only type 0 is handled; any other type does nothing.
            if (type == 0) {//添加购物车
                Map<String, String> map = new HashMap<String, String>();
                map.put("product_id", product_id);
                catchCollectionAction("addToCart", map);
            }
        }

        @Override
        public void onService() {
            // An online-service flag of "1" uses the overload that takes a list; any other value
            // uses the one that takes the activity.
            if (myPref.isSupport_online_service().get().equals("1")) {
                Tool.callCustomerService(ImageFragment.this, getString(R.string.cs_tel_uri), new ArrayList<String>());
            } else {
                Tool.callCustomerService(ImageFragment.this, getActivity(), getString(R.string.cs_tel_uri));
            }
        }

        // Stores the order number for onActivityResult, then shows the pay dialog with a listener
        // that only acts on success.
        @Override
        public void onPay(final String orderNo) {
            mOrderNo = orderNo;
            OrderPayDialog.OnPayCallBackListener onPayCallBackListener = new OrderPayDialog.OnPayCallBackListener() {
                @Override
                public void onPayCallBack(boolean isSuccess) {
                    LogUtil.logi(TAG, "onPayCallBack  isSuccess:" + isSuccess);
                    if (webView == null) {
                        return;
                    }
                    // Skips the page callback when the fragment has lost its activity.
                    if (!Tool.isEffective(getActivity())) {
                        return;
                    }
                    if (isSuccess) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("order_name", orderNo);
                        catchCollectionAction("paid", map);
                        // For order "A1" this loads "javascript:checkoutCallback('A1')", after a
                        // "paid" event has been recorded.
                        String jsFunc = "javascript:checkoutCallback(" + "'" + orderNo + "'" + ")";
                        LogUtil.logi(TAG, "onPayCallBack  jsFunc:" + jsFunc);
                        webView.loadUrl(jsFunc);
                    }
                }

                // Route, refresh, cancel and no-money results change nothing here; refresh only
                // logs.
                @Override
                public void onPayRouteCallBack() {

                }

                @Override
                public void onPayRefreshCallBack() {
                    LogUtil.logi(TAG, "onPayRefreshCallBack  :");
                }

                @Override
                public void onPayCancel() {

                }

                @Override
                public void onNoneMoneyCallBack() {

                }
            };
            orderPayDialog = new OrderPayDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM, orderNo,
                    ImageFragment.this, myPref, "common", onPayCallBackListener);
            orderPayDialog.showWithBI(ImageFragment.this);
        }

        @Override
        public void onBuyFreightVipSuccess() {
            // Marks the OrderEditFragment that opened this page to refresh when it is shown again;
            // any other source is left alone.
            LogUtil.logi(TAG, "onBuyFreightVipSuccess  fragmentFrom:" + String.valueOf(fragmentFrom));
            if (fragmentFrom instanceof OrderEditFragment) {
                ((OrderEditFragment) fragmentFrom).setNeedRefresh(true);
            }
        }

        @Override
        public void onCloseCashierDesk() {
            LogUtil.logi(TAG, "onCloseCashierDesk :");
            // The dialog exists only after onPay has run at least once.
            if (orderPayDialog != null) {
                orderPayDialog.dismiss();
            }
        }


        // Opens the scanner. An OCR result stores the whitespace-free number and the image path; a
        // QR result stores the password. Each then closes the scanner and passes both stored
        // values to the page's OCRResult.
        @Override
        public void tihuoquanOcrResult() {
            RouteTo.scanGoodsCode(getRoutoFrom(), new ScanGoodsCodeFragment.QRCodeScanBack() {
                @Override
                public void onBack(Fragment scanFrag) {
                    LogUtil.logi(TAG, "onBack  ");
                }

                @Override
                public void onScanSuccess(String ocrNumber, String imagePath, Fragment scanFrag) {
                    LogUtil.logi(TAG, "onScanSuccess  imagePath:" + imagePath);
                    if (webView == null) {
                        return;
                    }
                    // The scanner is closed before the page is updated, so control returns to this
                    // view.
                    if (scanFrag instanceof FragmentBase) {
                        ((FragmentBase) scanFrag).back();
                    }
                    if (ocrNumber == null) {
                        return;
                    } else {
                        // Whitespace is removed, for example " 12 34 " becomes "1234", before it
                        // is stored and sent to the page.
                        String celanNumber = StringUtils.deleteWhitespace(ocrNumber);
                        OCRNumber = celanNumber;
                        LogUtil.logi(TAG, "tihuoquanOcrResult  OCRNumber:" + OCRNumber);
                        OCRImagePath = imagePath;

                        String jsFunc = "javascript:OCRResult('" + OCRNumber + "','" + OCRPassword + "')";
                        LogUtil.logi(TAG, "tihuoquanOcrResult  jsFunc: OCRResult");
                        webView.loadUrl(jsFunc);
                    }
                }

                @Override
                public void onQrScanSuccess(String qrCode, Fragment scanFrag) {
                    if (webView == null) {
                        return;
                    }
                    if (scanFrag instanceof FragmentBase) {
                        ((FragmentBase) scanFrag).back();
                    }

                    if (qrCode == null) {
                        return;
                    } else {
                        // The QR text becomes the password that tihuoquanSuccess later compares.
                        OCRPassword = qrCode;
                        String jsFunc = "javascript:OCRResult('" + OCRNumber + "','" + qrCode + "')";
                        LogUtil.logi(TAG, "tihuoquanOcrResult  jsFunc: OCRResult");
                        webView.loadUrl(jsFunc);
                    }
                }
            });
        }

        // When the page reports the values it accepted, the stored image and "number-password"
        // (for example "1234-abcd") are sent only if both values match what was scanned.
        @Override
        public void tihuoquanSuccess(String number, String password) {
            LogUtil.logi(TAG, "tihuoquanSuccess  number:" + number);
            if (isORCResultNotChange(number, password)) {
                //传输正确的图片，正确的结果
                sentDataToBI(OCRImagePath, OCRNumber + "-" + OCRPassword);
            }
        }
    };

    /**
     * Applies the WebView settings, installs the chrome and view clients, and removes the known
     * JavaScript interfaces. It does nothing when the view was not injected.
     */
    private void initWebViewSetting() {
        if (webView == null) {
            return;
        }
        final WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setSupportZoom(false);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setSaveFormData(false);
        localWebSettings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        localWebSettings.setLightTouchEnabled(true);
        localWebSettings.setGeolocationEnabled(true);

        String userAgent = localWebSettings.getUserAgentString();
        // Appends the app version and device id to the system user agent, so pages can identify
        // the app build and the device.
        userAgent += " FD_Android/" + myPref.versionName().get() + " DID/" + myPref.deviceId().get();
        localWebSettings.setUserAgentString(userAgent);
        // Mixed-content mode only exists from Lollipop, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //开启https和http混用模式
        }
        // Lets media start without a user gesture on versions that have this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            localWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        Activity activity = getActivity();
        if (activity != null) {
            // A missing fade-in resource is ignored, and the page loads without the animation.
            try {
                Animation animation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fade_in);
                webView.setAnimation(animation);
            } catch (Resources.NotFoundException e) {

            }
        }
        webView.setWebChromeClient(new WebChromeClient() {
            // Updates the progress bar. At 100 it hides the loading view at once and the bar about
            // a second later, and switches info-page types to single-column layout.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.logi(TAG, "onProgressChanged :: progress = " + newProgress);
                // A null progressBar means the views are gone, so nothing is updated.
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    hideProgressBar();
                    hideLoadingView();
                    switch (moreType) {
                        case About:
                        case Ship_Intro:
                        case RealStores_Intro:
                        case ReturnsService_Intro:
                        case Cooperation_Intro:
                        case REDEMPTION_ABOUT: {
                            // Before KitKat the wide viewport is also turned off for these info
                            // pages.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                //调整字体
                                localWebSettings.setUseWideViewPort(false);
                            }
                            //自适应宽度
                            localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        }
                        break;
                    }
                } else {
                    //获取不到parent，目前是首页的H5
                    if (getParentFragment() == null || getParentFragment() instanceof VipPlusHomeFragment) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title1) {
                LogUtil.logi(TAG, "onReceivedTitle :: title1 = " + title1);
                if (progressBar == null) {
                    return;
                }
                LogUtil.logi(TAG, "onReceivedTitle getUrl:" + webView.getUrl());
                titleMap.put(webView.getUrl(), title1);
                switch (moreType) {
                    case URL:
                    case URL_FULLSCREEN:
                    case HOME_H5:
                    case HOME_H5_FULLSCREEN:
                    case Active:
                    case BANK:
                        if (Tool.isEffective(title1)) {
                            title = title1;
                            // BANK pages adopt the title but do not record an "H5Page" event.
                            if (!moreType.equals(MoreType.BANK)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", title1);
                                map.put("url", imageUrl);
                                catchCollectionAction("H5Page", map);
                            }
                            refreshActionBar();
                        }
                        break;
                }
                super.onReceivedTitle(view, title1);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtil.logw(TAG, "onShowFileChooser :: fileChooserParams:" + fileChooserParams);
                LogUtil.logw(TAG, "onShowFileChooser :: filePathCallback:" + filePathCallback);
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length >0) {
                    LogUtil.logi(TAG, "onShowFileChooser  acceptTypes.length:" + acceptTypes.length);
                    LogUtil.logw(TAG, "onShowFileChooser :: acceptTypes[0]:" + acceptTypes[0]);
                    LogUtil.logw(TAG, "onShowFileChooser :: isCaptureEnabled():" + fileChooserParams.isCaptureEnabled());
                    mfilePathCallback = filePathCallback;
                    if (acceptTypes[0].contains("image")) {
                        if (fileChooserParams.isCaptureEnabled()) {
                            chooseFile(acceptTypes[0], fileChooserParams.isCaptureEnabled());
                        } else {
                            showAlertDialog4Image(new ButtonDialog.ButtonOnClickListener() {
                                                      @Override
                                                      public void onClick(Dialog dialog, int i) {
                                                          LogUtil.loge(TAG, "showAlertDialog4Image  onClick  which:" + i);
                                                          // getMode() of 1 is MODE_OPEN_MULTIPLE, which lets
                                                          // the gallery picker return several images.
                                                          chooseUpload(dialog, i, fileChooserParams.getMode() == 1);
                                                          dialog.dismiss();
                                                      }
                                                  }, new DialogInterface.OnCancelListener() {
                                                      @Override
                                                      public void onCancel(DialogInterface dialogInterface) {
                                                          LogUtil.loge(TAG, "showAlertDialog4Image  onClick  onCancel:");
                                                          // Cancelling answers null, so the WebView is not
                                                          // left waiting and the page can open the chooser
                                                          // again.
                                                          if (mfilePathCallback != null) {
                                                              mfilePathCallback.onReceiveValue(null);
                                                              mfilePathCallback = null;
                                                          }
                                                      }
                                                  });
                        }
                    } else {
                        chooseFile(acceptTypes[0], fileChooserParams.isCaptureEnabled());
                    }
                    return true;
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                LogUtil.logw(TAG, "onGeolocationPermissionsShowPrompt :: origin:" + origin + ", callback:" + callback);
                showAlertDialog("是否允许 " + origin + " 获取您的位置信息？", "允许", "拒绝", new DialogL.ClickListener() {
                    @Override
                    public void onCancelClick() {
                        callback.invoke(origin, false, false);
                    }

                    @Override
                    public void onConfirmClick() {
                        callback.invoke(origin, true, false);
                    }
                });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logw(TAG, "shouldOverrideUrlLoading :: url = " + url);
                if (new CMBKeyboardFunc(getActivity()).HandleUrlCall(view, url)) {
                    return true;
                }
                if (!Tool.checkURL(url, getRoutoFrom(), getFragmentManager(), loginCallback, storeId, shareCallBack, h5CallBack, urlCallBackListener)) {
                    if (url.startsWith("tel:")) {
                        // For "tel:123" the number is "123"; a number that fails Tool.isTelephone
                        // falls through and the WebView handles the URL.
                        final String telephone = url.replace("tel:", "");
                        if (Tool.isTelephone(telephone)) {
                            showAlertDialog("拨打电话：" + telephone, "拨打", "取消", new DialogL.ClickListener() {
                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onConfirmClick() {
                                    Tool.call(getActivity(), url);
                                }
                            });
                            return true;
                        }
                    } else if (url.startsWith("xx://")) {
                        return true;
                    } else if (url.startsWith("weixin://")) {
                        //商家微信
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith("mbspay://")) {
                        return true;
                    } else if (url.startsWith("http")) {
                        // "goBackEnable=0" turns the back button into close only for
                        // URL_FULLSCREEN; every other case restores the back icon.
                        if (url.contains("goBackEnable=0")) {
                            if (moreType == MoreType.URL_FULLSCREEN) {
                                //不显示banner
                                setGoBackEnable(false);
                            }else{
                                setGoBackEnable(true);
                            }
                        } else {
                            setGoBackEnable(true);
                        }
                    } else if (url.startsWith("intent://") || url.startsWith("market://") || url.startsWith("alipays://")) {
                        //移动应用内 跳转
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(url));
                            if (getActivity() != null) {
                                getActivity().startActivity(intent);
                            }
                            return true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                    // Returning false lets the WebView load the URL itself.
                    return false;//不过滤URL
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.logw(TAG, "onReceivedSslError :: error = " + error);
                // Any certificate error cancels the load instead of going on.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.logw(TAG, "onPageFinished :: url = " + url);
                hideLoadingView();
                String title1 = titleMap.get(url);
                LogUtil.logw(TAG, "onPageFinished :: title1:" + title1);
                switch (moreType) {
                    case URL:
                    case URL_FULLSCREEN:
                    case HOME_H5:
                    case HOME_H5_FULLSCREEN:
                    case Active:
                    case BANK:
                        // The title is replaced only when both the mapped title and the current
                        // title are known and differ; the action bar is refreshed either way.
                        if (title1 != null && title != null && !title.equals(title1)) {
                            title = title1;
                            if (!moreType.equals(MoreType.BANK)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", title);
                                map.put("url", imageUrl);
                                catchCollectionAction("H5Page", map);
                            }
                        }
                        refreshActionBar();
                        break;
                }
                // A page with this exact title is scrolled down 2560 pixels after it loads.
                if (TextUtils.equals(("摇一摇"), title)) {
                    webView.scrollTo(0, 2560);
                }
                if (url.startsWith("http")) {
                    if (url.contains("goBackEnable=0")) {
                        if (moreType == MoreType.URL_FULLSCREEN) {
                            //不显示banner
                            setGoBackEnable(false);
                        }else{
                            setGoBackEnable(true);
                        }
                    } else {
                        setGoBackEnable(true);
                    }
                }


                super.onPageFinished(view, url);

                // After a post-login reload, history is cleared so back cannot reach the pre-login
                // page. The action bar is refreshed again because canGoBack has changed.
                if (reloadImageUrl != null) {
                    reloadImageUrl = null;
                    view.clearHistory();
                    refreshActionBar();
                }
            }
        });


        // Removing JavaScript interfaces needs API level 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak(webView);
        }
    }

    /**
     * false shows the close icon and sets shouldClose, so goBack returns false and back leaves the
     * fragment; true restores the back icon and web-history navigation.
     */
    private void setGoBackEnable(boolean goBackEnable) {
        if(getActivity() == null || ivBack == null){
            return;
        }
        if (!goBackEnable) {
            ivBack.setImageResource(R.drawable.vector_ic_close_cartoon);
            shouldClose = true;
        } else {
            ivBack.setImageResource(R.drawable.bar_back_cartoon);
            shouldClose = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak(WebView mWebView) {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: BRAND = " + Build.BRAND + ", SDK_INT = " + Build.VERSION.SDK_INT + ", storeId = " + storeId);
        LogUtil.logi(TAG, "init :: imageUrl:" + imageUrl);
        // For home pages, a cached background bitmap covers the WebView and finishHomeH5 clears it
        // 2.8 seconds later.
        if (moreType == MoreType.HOME_H5 || moreType == MoreType.HOME_H5_FULLSCREEN) {
            Bitmap bitmapBG = MySuperSwipeRefreshLayout2.getBitmapBG();
            if (bitmapBG != null) {
                inflateImageView();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmapBG);
                    imageView.setVisibility(View.VISIBLE);
                    finishHomeH5();
                }
            }
        }

        setAlpha(alpha);
        hideLoadingView();
        setHasOptionsMenu(true);
        initWebViewSetting();
        if (getDialog() != null) {
            initDialogFullScreenStyle();
        }
        //作为孩子Frag的处理
        if (this.swipeRefreshLayout == null) {
            return;
        }
        if (getParentFragment() != null) {
            //如果webView在swipeRefreshLayout中，去掉swipeRefreshLayout
            if (webView.getParent() == this.swipeRefreshLayout) {
                this.swipeRefreshLayout.removeView(webView);
                PercentRelativeLayout.LayoutParams par = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llWholeLayout.addView(webView, par);
                this.swipeRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            // As a top-level fragment, pulling reloads the page and the refresh indicator is
            // cleared 500 ms later.
            this.swipeRefreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    LogUtil.logi(TAG, "onRefresh :: ");
                    webView.reload();
                    hideRefreshLayout();
                }

                @Override
                public void onPullDistance(int i) {

                }

                @Override
                public void onPullEnable(boolean b) {

                }
            });
        }

        if (isFullScreen()) {
            // In full screen there is no action bar, so llBack is the only back control, and it is
            // shown only when this is not a child fragment.
            if (getParentFragment() == null) {
                llBack.setVisibility(View.VISIBLE);
            } else {
                llBack.setVisibility(View.GONE);
            }
        }
        LogUtil.logi(TAG, "init :: moreType:" + moreType);
        String loadUrl = null;
        // Fixed info types load constant addresses. BANK decorates imageUrl. URL-like types first
        // offer imageUrl to Tool.checkURL and load nothing if it handles it natively.
        switch (moreType) {
            case About:
                loadUrl = "https://cdn.teltavia.com/assets/apppage/about_us.jpg";
                break;
            case Ship_Intro:
                loadUrl = "https://cdn.teltavia.com/assets/apppage/send_region.jpg";
                break;
            case RealStores_Intro:
                loadUrl = "https://cdn.teltavia.com/assets/apppage/store.jpg";
                break;
            case ReturnsService_Intro:
                loadUrl = "https://imgqn1.teltavia.com/app/app-6.0.0/exchange.html";
                break;
            case Cooperation_Intro:
                loadUrl = "https://cdn.teltavia.com/assets/apppage/business.jpg";
                break;
            case REDEMPTION_ABOUT://楼层活动规则说明
                loadUrl = "http://cdn.teltavia.com/assets/apppage/redemption_about.jpg";
                break;
            case BANK:
                loadUrl = Tool.decorateUrl(imageUrl, myPref);
                showLoadingView();
                break;
            case URL:
            case URL_FULLSCREEN:
            case HOME_H5:
            case HOME_H5_FULLSCREEN:
            case Active:
                if (Tool.checkURL(imageUrl, this, getFragmentManager(), loginCallback, storeId, shareCallBack, h5CallBack, urlCallBackListener)) {
                    return;
                } else {
                    // Parameters are added in order: decoration, store_id, then needPay.
                    loadUrl = addNeedPay(addStoreId(Tool.decorateUrl(imageUrl, myPref)));
                }
                showLoadingView();
                break;
            case SellQa:
                loadUrl = "https://m.teltavia.com/home/service";
                break;
            case JF_DESC:
                loadUrl = "http://awshuodong.teltavia.com/sale/jf_rule/index.html";
                break;
            case SALES:
                llWholeLayout.setBackgroundColor(getResources().getColor(R.color.divider_eeeeee));
                webView.setBackgroundColor(getResources().getColor(R.color.divider_eeeeee));
                loadUrl = "https://m.teltavia.com/home/sales";
                break;
            case AFTER_SALES:
                llWholeLayout.setBackgroundColor(getResources().getColor(R.color.divider_eeeeee));
                webView.setBackgroundColor(getResources().getColor(R.color.divider_eeeeee));
                loadUrl = "https://m.teltavia.com/home/aftersales";
                break;
            case SECRET:
                loadUrl = "https://imgqn1.teltavia.com/app/private.html";
                break;
            case USER_AGREEMENT:
                loadUrl = "https://huodongcdnqn.teltavia.com/sale/user_agreement/index.html";
                break;
            case REBATE_RULE:
                loadUrl = "https://huodong.teltavia.com/cms/indexapp_b2o/2181";
                break;
            case INVOICE_NOTICE:
                loadUrl = "https://m.teltavia.com/home/fp";
                break;
            case COUPON_USE_TIPS:
                loadUrl = "https://m.teltavia.com/instructions";
                break;
            case CHARGE_RULE:
                loadUrl = "https://imgqn1.teltavia.com/app/app-6.0.0/deposit.html";
                break;
            case CHARGE_RULE_CARD:
                loadUrl = "https://imgqn1.teltavia.com/app/app-6.0.0/deposit_card.html";
                break;
            case CHARGE_RULE_BALANCE:
                loadUrl = "https://imgqn1.teltavia.com/app/app-6.0.0/deposit_balance.html";
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Each step adds its key with the right separator; for example "a.html" becomes
        // "a.html?titleBarHeight=N&statusBarHeight=M", with N and M in pixels.
        loadUrl = addStatusBarHeight(addActionBarHeight(loadUrl));
        LogUtil.loge(loadUrl);
        loadUrl(loadUrl);
    }

    @UiThread(delay = 2800)
    void finishHomeH5() {
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A ViewStub has no parent once it has been inflated, so the parent check makes a second call
     * return without inflating again.
     */
    private void inflateImageView() {
        if (vsImageView == null) {
            return;
        }
        ViewParent parent = vsImageView.getParent();

        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }
        LogUtil.logi(TAG, "showDeliverOrder  ");
        imageView = (ImageView) vsImageView.inflate().findViewById(R.id.imageView);
    }

    /**
     * Appends store_id when storeId holds a usable value. No "?" adds "?", a "?" that is not last
     * adds "&", and a trailing "?" adds nothing; so "p?a=1" with store 5 becomes
     * "p?a=1&store_id=5".
     */
    private String addStoreId(String loadUrl) {
        if (!Tool.isEffective(storeId)) {
            return loadUrl;
        }
        if (!loadUrl.contains("?")) {
            loadUrl += "?";
        } else if (loadUrl.contains("?") && !loadUrl.endsWith("?")) {
            loadUrl += "&";
        }
        loadUrl += ("store_id=" + storeId);
        return loadUrl;
    }

    /**
     * Same separator rule as addStoreId, for needPay; "p" with needPay 1 becomes "p?needPay=1".
     */
    private String addNeedPay(String loadUrl) {
        if (!Tool.isEffective(needPay)) {
            return loadUrl;
        }
        if (!loadUrl.contains("?")) {
            loadUrl += "?";
        } else if (loadUrl.contains("?") && !loadUrl.endsWith("?")) {
            loadUrl += "&";
        }
        loadUrl += ("needPay=" + needPay);
        return loadUrl;
    }

    /**
     * Passes null through; otherwise appends the action bar height dimension in pixels, truncated
     * to an int.
     */
    private String addActionBarHeight(String loadUrl) {
        if (loadUrl == null) {
            return null;
        }
        int actionbar_height = (int) (getResources().getDimension(R.dimen.actionbar_height));
        if (!loadUrl.contains("?")) {
            loadUrl += "?";
        } else if (loadUrl.contains("?") && !loadUrl.endsWith("?")) {
            loadUrl += "&";
        }
        loadUrl += ("titleBarHeight=" + actionbar_height);
        return loadUrl;
    }

    /**
     * Passes null through; otherwise appends the status bar height that HardWare reports, using
     * the same separator rule.
     */
    private String addStatusBarHeight(String loadUrl) {
        if (loadUrl == null) {
            return null;
        }
        int statusBarHeight = HardWare.getStatusBarHeight(getActivity().getApplicationContext());
        if (!loadUrl.contains("?")) {
            loadUrl += "?";
        } else if (loadUrl.contains("?") && !loadUrl.endsWith("?")) {
            loadUrl += "&";
        }
        loadUrl += ("statusBarHeight=" + statusBarHeight);
        return loadUrl;
    }


    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (isRealVisible()) {
            if (orderPayDialog != null) {
                orderPayDialog.checkPay();
            }
        }
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        Activity activty = getActivity();
        if (activty != null && activty instanceof FragmentActivity) {
            try {
                ((FragmentActivity) activty).getSupportFragmentManager().beginTransaction().show
                        (this).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            activty.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }


    private MyThickableTextView mTvTitle;

    @Override
    protected int getActionbarLayoutId() {
        return R.layout.actionbar_imagefragment_view;
    }

    @Override
    protected void initActionBarCustomView(View view) {
        super.initActionBarCustomView(view);
        mTvTitle = (MyThickableTextView) view.findViewById(R.id.tvTitle);
        mllMore = (LinearLayout) view.findViewById(R.id.llMore);
        mllClose = (LinearLayout) view.findViewById(R.id.llClose);
        View llShare = view.findViewById(R.id.llShare);
        if (mllMore != null) {
            mllMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionMore();
                }
            });
            if (!isShowMore()) {
                mllMore.setVisibility(View.INVISIBLE);
            }
        }
        if (mllClose != null) {
            mllClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close sets shouldClose first, so back() leaves the fragment instead of
                    // stepping back in web history.
                    shouldClose = true;
                    back();
                }
            });
            if (!isShowClose()) {
                mllClose.setVisibility(View.INVISIBLE);
            }
        }
        if (share != null && share.isShare()) {
            llShare.setVisibility(View.VISIBLE);
            llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        } else {
            llShare.setVisibility(View.INVISIBLE);
            llShare.setOnClickListener(null);
        }
        CharSequence title = getTitle();
        String titleStr = title.toString();
        // An empty title leaves the title view in its layout state.
        if (Tool.isEffective(titleStr)) {
            mTvTitle.setThickText(titleStr);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isShowActionBar() {
        if (isFullScreen()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean isShowStatusBar() {
        if (getActivity() instanceof WebViewActivity) {
            return false;
        }
        return super.isShowStatusBar();
    }

    /**
     * Builds a share resource from the current title and the share fields and opens the share UI;
     * any exception is logged. It is reached only from the share button, which is wired only when
     * share is non-null.
     */
    void share() {
        LogUtil.logi(TAG, "share  share_type:" + share.share_type);
        try {
            CharSequence title = getTitle();
            String titleText = title.toString();
            LogUtil.logi(TAG, "share  title:" + titleText);
            ShareResource shareResource = new ShareResource(titleText, share.share_text, share.share_url, share.share_icon);
            shareResource.setShareType(share.share_type);
            ShareService sharehelp = new ShareService(getActivity(), shareResource, this);
            sharehelp.registerListener(new ShareListener(this, ShareListener.SocialShareType.INNER_HTML5, imageUrl));
            sharehelp.openShare(shareResource.getShareKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hideSoftInputFromWindow returns true when the keyboard was showing; it is shown again right
     * away, so the check leaves the keyboard as it was.
     */
    private boolean isSoftKeyShow() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(webView.getWindowToken(), 0)) {
            imm.showSoftInput(webView, 0);
            return true;
        }
        return false;
    }

    @UiThread(delay = 500)
    void hideRefreshLayout() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setCallback(FragCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Empty input does nothing. An http or https address ending in .jpg or .png is wrapped in an
     * HTML page sized to the screen width and loaded with loadData; anything else is loaded
     * directly with UTF-8 as the default text encoding.
     */
    void loadUrl(String urlStr) {
        LogUtil.logi(TAG, "loadUrl :: imageUrl = " + urlStr + " UA = " + webView.getSettings().getUserAgentString());
        if (!Tool.isEffective(urlStr)) {
            return;
        }
        if ((urlStr.startsWith("http://") || urlStr.startsWith("https://")) && (urlStr.endsWith(".jpg") || urlStr.endsWith(".png"))) {
            //图片地址包装成html显示
            int screenWidth = HardWare.getScreenWidth(getActivity());
            String html = "<html><head><title>Example</title><meta name=\"viewport\"\"" + "content=\"width=" + screenWidth + ", initial-scale=0.40 \" /></head>";
            html += "<body><center>" + "<img width=\"" + screenWidth + "\" src=\"" + urlStr + "\" /></center></body></html>";
            webView.loadData(html, "text/html", null);
        } else {
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.loadUrl(urlStr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleMap = new HashMap<>();
        if (savedInstanceState != null) {
            share = savedInstanceState.getParcelable("share");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // JavaScript is turned off before the view is torn down, so scripts stop running during
        // teardown.
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mCallback != null) {
            mCallback.onBack();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected CharSequence getTitle() {
        if (title != null && !title.isEmpty()) {
            return title;
        } else {
            return moreType.getTitle();
        }
    }

    /**
     * Lets callers force the next back to close the fragment rather than step back in web history.
     */
    public void setShouldClose(boolean shouldClose) {
        this.shouldClose = shouldClose;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Click(R.id.llBack)
    void onBackClick() {
        LogUtil.logi(TAG, "onBackClick  ");
        back();
    }

    @Override
    public boolean needOnBack() {
        return !goBack();
    }

    /**
     * 返回true表示处理backview
     */
    public boolean goBack() {
        if (shouldClose) {
            return false;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a popup under the more button with home, online service and, if the layout has it,
     * refresh; each choice dismisses the popup first.
     */
    private void showActionMore() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View moreView = LayoutInflater.from(activity).inflate(R.layout.h5_action_more_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.bg_popwindow_90black));
        popupWindow.showAsDropDown(mllMore);
        moreView.findViewById(R.id.llHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RouteTo.mainHome(ImageFragment.this);
            }
        });
        moreView.findViewById(R.id.llonlineservice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // An online-service flag of "1" opens chat; any other value uses the
                // customer-service call helper.
                if (myPref.isSupport_online_service().get().equals("1")) {
                    RouteTo.toChat(ImageFragment.this);
                } else {
                    Tool.callCustomerService(ImageFragment.this, activity, getString(R.string.cs_tel_uri));
                }
            }
        });
        View llRefresh = moreView.findViewById(R.id.llRefresh);
        if (llRefresh != null) {
            llRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    webView.reload();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logd(TAG, "onActivityResult resultCode:" + resultCode);
        if (isRealVisible()) {
            if (orderPayDialog != null) {
                if (orderPayDialog.getOrderPayService() != null) {
                    orderPayDialog.getOrderPayService().dealWithPayResult(requestCode, resultCode, data, mOrderNo);
                }
            }
        } else {
            LogUtil.logd(TAG, "onActivityResult !isRealVisible");
        }
    }


    public void setAlpha(float alpha) {
        LogUtil.logi(TAG, "setAlpha  alpha:" + alpha);
        setAlpha(alpha, false);
    }

    /**
     * With withAnim the alpha change animates over 400 ms; without it, it applies at once.
     */
    public void setAlpha(float alpha, boolean withAnim) {
        LogUtil.logi(TAG, "setAlpha  alpha:" + alpha);
        //root view 需要带背景遮罩的
        if (llWholeLayout != null) {
            if (withAnim) {
                llWholeLayout.animate().alpha(alpha).setDuration(400);
            } else {
                llWholeLayout.setAlpha(alpha);
            }
        }
    }

    public void setShare(Banner.Share share) {
        this.share = share;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("share", share);
    }

    /**
     * The close button follows the same rule as the more button.
     */
    private boolean isShowClose() {
        return isShowMore();
    }

    /**
     * Dialogs never show the buttons. The ordinal cases depend on MoreType's declaration order, so
     * reordering that enum changes which types hide them.
     */
    private boolean isShowMore() {
        if (isDialog()) {
            return false;
        }
        switch (moreType.ordinal()) {
            case 2:
            case 18:
            case 19:
            case 20:
            case 21:
            case 24:
                return false;
            default:
                return true;
        }
    }

    private boolean isFullScreen() {
        return moreType == MoreType.URL_FULLSCREEN || moreType == MoreType.HOME_H5_FULLSCREEN;
    }

    /**
     * Uploads the OCR image path and result; success is only logged and failure is ignored.
     */
    void sentDataToBI(String fileAbsoluteUrl, String result) {
        LogUtil.logi(TAG, "sentDataToBI  imagePath:" + fileAbsoluteUrl + ", result:" + result);
        postReq(new MemberService.sentOCRDataToBI(fileAbsoluteUrl, result), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void sendEvent() {

            }

            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                LogUtil.logi(TAG, "onSuccess  resp:" + generalResponse);
            }

            @Override
            public void onFailed(SpiceException e) {
            }
        });
    }

    /**
     * False when either value is null; true only when both equal the stored scan values.
     */
    boolean isORCResultNotChange(String number, String password) {
        LogUtil.logi(TAG, "isORCResultNotChange  number:" + number);
        boolean isNotChange = false;
        if (number == null || password == null) {
            return false;
        }
        LogUtil.logi(TAG, "isORCResultNotChange  OCRNumber:" + OCRNumber);
        if (number.equals(OCRNumber) && password.equals(OCRPassword)) {
            isNotChange = true;
        } else {
            isNotChange = false;
        }
        return isNotChange;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        LogUtil.logi(TAG, "refreshActionBar ");
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof VipPlusHomeFragment) {
            VipPlusHomeFragment vipPlusHomeFragment = (VipPlusHomeFragment) parentFragment;
            CharSequence titleStr = getTitle();
            vipPlusHomeFragment.updateTitle(titleStr.toString());
            if (webView != null && webView.canGoBack()) {
                vipPlusHomeFragment.showBack();
            } else {
                vipPlusHomeFragment.hideBack();
            }
        }
    }

    @UiThread(delay = 1000)
    void hideProgressBar() {
        LogUtil.logi(TAG, "hideProgressBar  progressBar:" + progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean isDialog() {
        return getDialog() != null;
    }

    /**
     * which 0 opens the camera and which 1 opens the gallery picker, with allImages passed
     * through. A successful result answers mfilePathCallback with a file URI, and a failure
     * answers null.
     */
    void chooseUpload(DialogInterface dialog, int which, boolean allImages) {
        if (which == 0) {
            PhotoTools photoTools = new PhotoTools(new PhotoTools.PhotoToolsListener() {
                @Override
                public void onSuccess(ArrayList<MyPath> returnPaths) {

                }

                @Override
                public void onSuccess(String imgPath, String thumbPath) {
                    LogUtil.loge(TAG, "onSuccess  imgPath:" + imgPath);
                    Uri[] uri = new Uri[]{Uri.fromFile(new File(imgPath))};
                    if (mfilePathCallback != null) {
                        mfilePathCallback.onReceiveValue(uri);
                        mfilePathCallback = null;
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtil.loge(TAG, "onFailed  errorCode:" + errorCode);
                    if (mfilePathCallback != null) {
                        mfilePathCallback.onReceiveValue(null);
                        mfilePathCallback = null;
                    }
                }
            });
            photoTools.launchPhotoCapturePicture(getActivity());
        } else if (which == 1) {
            PhotoTools photoTools = new PhotoTools(new PhotoTools.PhotoToolsListener() {
                @Override
                public void onSuccess(ArrayList<MyPath> returnPaths) {
                    LogUtil.loge(TAG, "onSuccess  returnPaths:" + returnPaths);
                    // An empty selection returns without answering the pending callback.
                    if (returnPaths.isEmpty()) {
                        return;
                    }
                    String imgPath = returnPaths.get(0).getImgPath();
                    LogUtil.loge(TAG, "onSuccess  imgPath:" + imgPath);
                    Uri[] uri = new Uri[]{Uri.fromFile(new File(imgPath))};
                    if (mfilePathCallback != null) {
                        mfilePathCallback.onReceiveValue(uri);
                        mfilePathCallback = null;
                    }
                }

                @Override
                public void onSuccess(String imgPath, String thumbPath) {
                    LogUtil.loge(TAG, "onSuccess  imgPath:" + imgPath);
                    Uri[] uri = new Uri[]{Uri.fromFile(new File(imgPath))};
                    if (mfilePathCallback != null) {
                        mfilePathCallback.onReceiveValue(uri);
                        mfilePathCallback = null;
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (mfilePathCallback != null) {
                        mfilePathCallback.onReceiveValue(null);
                        mfilePathCallback = null;
                    }
                }
            });
            photoTools.launchPhotoPicker(getActivity(), 9, allImages, new ArrayList<MyPath>());
        }
    }

    /**
     * With capture, it goes straight to the camera path of chooseUpload. Otherwise it starts a
     * GET_CONTENT picker for the MIME type from the activity; a failure to start it is only
     * logged. Nothing here answers mfilePathCallback.
     */
    private void chooseFile(String acceptTypes, boolean isCaptureEnabled) {
        LogUtil.logi(TAG, "chooseFile  type:" + acceptTypes + ", isCaptureEnabled:" + isCaptureEnabled);
        if (isCaptureEnabled) {
            chooseUpload(null, 0, false);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(acceptTypes);
            try {
                //打开文件选择框
                LogUtil.logi(TAG, "chooseFile  11:");
                getActivity().startActivityForResult(intent, 23);
            } catch (Exception e) {
                LogUtil.logi(TAG, "chooseFile  22  Exception:" + e.toString());
            }
        }
    }

    @Subscriber(tag = "chossFileReturn")
    public void displayChange(Object object) {
        LogUtil.logi(TAG, "displayChange  object:" + String.valueOf(object));
        Intent intent = null;
        if (object instanceof Intent) {
            intent = (Intent) object;
        } else {
            if (mfilePathCallback != null) {
                mfilePathCallback.onReceiveValue(null);
                mfilePathCallback = null;
            }
            return;
        }
        Uri originalUri = intent.getData();
        LogUtil.logi(TAG, "displayChange  originalUri:" + originalUri);
        if (originalUri != null) {
            String path = GetPathFromUri4kitkat.getPath(getActivity(), originalUri);
            LogUtil.logi(TAG, "displayChange  path:" + path);
            Uri[] uri = new Uri[]{Uri.fromFile(new File(path))};
            if (mfilePathCallback != null) {
                mfilePathCallback.onReceiveValue(uri);
                mfilePathCallback = null;
            }
        }
        if (mfilePathCallback != null) {
            mfilePathCallback.onReceiveValue(null);
            mfilePathCallback = null;
        }
    }


    public interface ShareCallBack {
        void onComplete(String js, ShareResponse shareResponse);
    }

    public interface H5CallBack {
        void onAction(int type, String product_id);

        void onService();

        void onPay(String orderNo);

        void onBuyFreightVipSuccess();

        void onCloseCashierDesk();

        void tihuoquanOcrResult();

        void tihuoquanSuccess(String number, String password);
    }
}
