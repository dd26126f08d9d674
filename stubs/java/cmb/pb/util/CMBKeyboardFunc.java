/*
 * Stand-in for the merchant-bank SDK's secure keyboard helper cmb.pb.util.CMBKeyboardFunc. There
 * is no secure keyboard here, so HandleUrlCall takes no url and the web view loads it as usual.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
