/*
 * Exercises the payment SDK's helpers under Robolectric: the version check on an installed
 * package, JSON and query-string parsing, and a PayTask payment. The second test initialises
 * SdkManager before calling any helper. With nothing installed, the payment comes back with result
 * status "0001".
 */
package com.renbenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.renbenix.sdk.app.PayTask;
import com.renbenix.sdk.core.SdkManager;
import com.renbenix.sdk.model.PayResult;
import com.renbenix.sdk.util.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The e-wallet helper as README's example uses it; with no wallet on the device a payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryExamplesTest {
    @Test
    public void aWalletVersionNameWithASuffixIsComparedWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.suning.mobile.epa";
        wallet.versionName = "6.3.1-rc1";
        // The shadow package manager makes this package visible to the app's package queries, so
        // the helper reads this versionName.
        shadowOf(app.getPackageManager()).installPackage(wallet);
        // The test passes as long as the comparison returns false instead of throwing on the
        // "-rc1" suffix.
        assertFalse(NetUtils.isEpaVersionAtLeast631(app));
    }

    @Test
    public void theWalletHelperReadsOrdersAndAnswersCancelledWithoutAWallet() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        // No package is installed in this test, so the version check answers false.
        assertFalse(NetUtils.isEpaVersionAtLeast631(RuntimeEnvironment.getApplication()));
        // Both values are JSON strings, so the map holds them as text, for example "9.90" and not
        // a number.
        Map<String, String> order = NetUtils.parseJsonToMap("{\"order_id\":\"1001\",\"amount\":\"9.90\"}");
        assertEquals("1001", order.get("order_id"));
        assertEquals("9.90", order.get("amount"));
        // The named key is picked out of the ampersand-separated pairs, and a=1 is skipped.
        assertEquals("xyz", NetUtils.getQueryParam("a=1&token=xyz", "token"));

        // setup() takes the activity through create, start and resume, so PayTask gets a live
        // Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayResult result = new PayTask(activity).pay("order_id=1001&amount=9.90", false);
        // With no wallet to hand the order to, the status is "0001".
        assertEquals("0001", result.getResultStatus());
    }
}
