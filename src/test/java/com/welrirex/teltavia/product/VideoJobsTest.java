package com.welrirex.teltavia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The video helper (common.ExoPlayerManager) on the product page: what the full-screen player
 * does is ProductJobsTest's; here the helper's own player, fed by the server's clip.
 */
public class VideoJobsTest extends ShellTestBase {

    /** A finger taps the middle of the view. */
    private static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent lift = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(press);
        view.dispatchTouchEvent(lift);
        press.recycle();
        lift.recycle();
        run();
    }

    /**
     * Product 1001's page plays its video: the helper's player reads the clip the server serves (its
     * length is the server's clip's); closing the page lets the player go.
     */
    @Test
    public void pageVideoPlaysTheServersClipUntilThePageCloses() throws Exception {
        // the user lets the app locate the phone: the home page then picks the stores near it (which sell 1001)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity_ main = start();
        waitFor("a store near the phone", () -> java.util.Arrays.asList(main.getMyPref().storeId().get().split(",")).contains("101"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("teltavia://Product?productId=1001")));
        run();
        ProductContentFragmentNew2 product = top(main, ProductContentFragmentNew2.class);
        assertNotNull("product not opened", product);
        waitFor("product detail", () -> called(0, "product.getProductInfo", "200"));
        if (product.getView().findViewById(R.id.ivPlayVideo).getVisibility() == View.VISIBLE) {
            tap(product.getView().findViewById(R.id.viewPager)); // the big play button
        }
        PlayerView view = find(product.getView(), PlayerView.class);
        assertNotNull("no player on the page", view);
        Player player = view.getPlayer();
        assertNotNull(player);
        waitFor("the clip read from the server", () -> player.getDuration() == 10000);
        assertTrue(player.getPlayWhenReady());

        main.onBackPressed();
        run();
        assertNull("product page still open", top(main, ProductContentFragmentNew2.class));
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
