/*
 * Builds its whole view tree in code in the constructor from the AuthConfig that AuthManager
 * returns, so that config must be available before construction; callers then pass the page
 * address to loadUrl. The back view calls the overridden dismiss, which also destroys the WebView.
 */
package org.ox.auth;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ox.base.AuthConfig;

/**
 * Full-screen dialog showing a clause page: a bar in the clause page colours of the AuthConfig,
 * with a back button that closes the dialog, above a WebView.
 */
public class ClauseDialog extends Dialog {

    private final WebView webView;

    public ClauseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AuthConfig config = AuthManager.getInstance().getAuthConfig();
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.getClausePageNavColor());
        TextView back = new TextView(activity);
        // Sizes are given in dp and scaled by density: at density 2.0 the 12 dp padding becomes 24
        // px and the 48 dp bar becomes 96 px.
        int padding = (int) (12 * density);
        back.setPadding(padding, 0, padding, 0);
        back.setGravity(Gravity.CENTER);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setTextColor(config.getClausePageNavTextColor());
        // A non-zero image id shows only that drawable, to the left of an empty label; zero shows
        // the text instead.
        if (config.getClausePageBackImgResId() != 0) {
            back.setCompoundDrawablesWithIntrinsicBounds(config.getClausePageBackImgResId(), 0, 0, 0);
        } else {
            back.setText("返回");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        webView = new WebView(activity);
        // With a WebViewClient set, links clicked in the page load inside this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        if (AuthManager.getInstance().isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Dialog windows otherwise size to their content; matching the parent in both
            // directions makes the page full screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        webView.destroy();
    }
}
