package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.share.model.ShareResponse;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.io.File;
import java.io.FileWriter;

//带html文本内容的text
public class HtmlTextView extends WebView {
    private final String TAG = "HtmlTextView";
    /**
     * Host fragment and its manager, set through setFragment. They are passed to Tool.checkURL,
     * the fragment is resumed after a login, and both stay null until setFragment is called.
     */
    private FragmentBase fragmentBase;
    private FragmentManager fm;

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    private MyPref_ myPref;

    private void init() {
        myPref = new MyPref_(getContext());
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Every request's User-Agent carries the stored version name and device id after the
        // platform default.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + " FD_Android/" + myPref.versionName().get() + " DID/" + myPref.deviceId().get());

        webSettings.setDomStorageEnabled(true);
        // 设置缓存模式, 关闭 cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 排版适应屏幕
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 不显示水平滚动条
        setHorizontalScrollBarEnabled(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logw(TAG, "shouldOverrideUrlLoading :: url:" + url);
                if (!Tool.checkURL(url, fragmentBase, fm, loginCallback, "", shareCallBack, null, null)) {
                    view.loadUrl(url);
                } else {
                    LogUtil.logi(TAG, "checkURL true  mOnCheckUrlListener:" + String.valueOf(mOnCheckUrlListener));
                    if (mOnCheckUrlListener != null) {
                        mOnCheckUrlListener.onCheckURL();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.logw(TAG, "onReceivedError :: error:" + error);
                super.onReceivedError(view, request, error);
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(-1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.logw(TAG, "onReceivedError :: errorCode:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(errorCode);
                }
            }
        });
    }

    private OnErrorListener mOnErrorListener;

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    private OnCheckURLListener mOnCheckUrlListener;

    public void setOnCheckURLListener(OnCheckURLListener onCheckURLListener) {
        this.mOnCheckUrlListener = onCheckURLListener;
    }

    private OnLoginListener mOnLoginListener;

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
    }

    private OnScrollYChangeListener mOnScrollYChangeListener;

    public void setOnScrollYChangeListener(OnScrollYChangeListener onScrollYChangeListener) {
        mOnScrollYChangeListener = onScrollYChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil.logi(TAG, "onScrollChanged  t:" + t + ", oldt:" + oldt);
        // Only the new vertical offset t is passed on.
        if (mOnScrollYChangeListener != null) {
            mOnScrollYChangeListener.onScroll(t);
        }
    }

    /**
     * Undecorated URL from the last loadUrl. loadContent leaves it unchanged, so reload after
     * loadContent reloads that URL, not the HTML.
     */
    private String originalUrl;

    public String getOriUrl() {
        return originalUrl;
    }

    @Override
    public void loadUrl(String url) {
        originalUrl = url;
        super.loadUrl(Tool.decorateUrl(originalUrl, new MyPref_(getContext())));
    }

    @Override
    public void reload() {
        // Rebuilds the request from the plain URL with a freshly read MyPref_, instead of
        // replaying the previously decorated address.
        MyPref_ myPref = new MyPref_(getContext());
        super.loadUrl(Tool.decorateUrl(originalUrl, myPref));
    }

    public void loadContent(String description) {
        // Calls the WebView's own loadUrl directly, so the file URI is neither decorated nor
        // stored as originalUrl.
        super.loadUrl(getDescriptionUri(description, ""));
    }

    public void loadContent(String description, String name) {
        super.loadUrl(getDescriptionUri(description, name));
    }

    // 把 html 内容写入临时文件, 返回该文件的 file:// 地址
    private String getDescriptionUri(String description, String name) {
        wOverride(getTempHtmlPath(name), description);
        return "file://" + getTempHtmlPath(name);
    }

    /**
     * Creates the file if needed and writes description over any earlier content, since FileWriter
     * truncates. Returns true on success, or false after printing any exception.
     */
    public static boolean wOverride(String path, String description) {
        try {
            File tmpSample = new File(path);
            tmpSample.createNewFile();
            try (FileWriter writer = new FileWriter(path)) {
                writer.write(description);
                writer.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getTempHtmlPath(String name) {
        // Calling mkdirs each time ensures files/tmp exists before the path is used. Its result is
        // not checked, because an existing directory is fine.
        File dir = new File(getContext().getFilesDir(), "tmp");
        dir.mkdirs();
        return dir.getPath() + "/" + name + "_tmp.html";
    }

    public static String getTmpDirPath() {
        // Returns the fixed directory path whether or not mkdir created it; mkdirs also returns
        // false when the directory already exists.
        mkdir("/data/data/com.welrirex.teltavia/files/tmp/");
        return "/data/data/com.welrirex.teltavia/files/tmp/";
    }

    public static boolean mkdir(String path) {
        try {
            return new File(path).mkdirs();
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    public void setFragment(FragmentBase fragmentBase, FragmentManager fm) {
        this.fragmentBase = fragmentBase;
        this.fm = fm;
    }

    /**
     * Runs when a login started from a page link succeeds. It resumes the host fragment, removes
     * the login fragment only while it is resumed, and tells OnLoginListener.
     * commitAllowingStateLoss lets the removal go through even after the state has been saved.
     */
    private LoginFragment.LoginCallback loginCallback = new LoginFragment.LoginCallback() {
        @Override
        public void onSuccess(LoginFragment loginFragment) {
            if (fragmentBase != null) {
                fragmentBase.onFragResume();
            }
            if (loginFragment != null && loginFragment.isResumed()) {
                FragmentManager fragmentManager = loginFragment.getFragmentManager();
                fragmentManager.beginTransaction().remove(loginFragment).commitAllowingStateLoss();
            }
            if (mOnLoginListener != null) {
                mOnLoginListener.onLogin();
            }
        }
    };

    private ImageFragment.ShareCallBack shareCallBack = new ImageFragment.ShareCallBack() {
        @Override
        public void onComplete(String banner, ShareResponse shareResponse) {
            // banner names a page script callback. For "cb()" with a response, the trailing ")" is
            // cut to give "cb(", the response JSON is appended, and ")" closes it, producing
            // javascript:cb({...}). Any other banner is run as written. Calling super.loadUrl
            // skips decoration and leaves originalUrl alone.
            if (Tool.isEffective(banner)) {
                if (banner.endsWith("()") && shareResponse != null) {
                    String fun = banner.substring(0, banner.length() - 1);
                    String val = shareResponse.toGson();
                    HtmlTextView.super.loadUrl("javascript:" + fun + val + ")");
                } else {
                    HtmlTextView.super.loadUrl("javascript:" + banner);
                }
            }
        }
    };

    /**
     * errorCode is -1 when the newer error callback fired.
     */
    public interface OnErrorListener {
        void onError(int errorCode);
    }

    public interface OnCheckURLListener {
        void onCheckURL();
    }

    public interface OnLoginListener {
        void onLogin();
    }

    public interface OnScrollYChangeListener {
        void onScroll(int scrollYTo);
    }
}
