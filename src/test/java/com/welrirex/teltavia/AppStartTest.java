package com.welrirex.teltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrirex.teltavia.cart.CartFragment_;
import com.welrirex.teltavia.category.CategoryTopLevelFragment_;
import com.welrirex.teltavia.main.HomeNewTabFragment_;
import com.welrirex.teltavia.more.VipPlusHomeFragment_;
import com.welrirex.teltavia.my.MyOrchardFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class AppStartTest extends AppTestBase {
    /**
     * A first start asks for consent (declining shows the second dialog, whose "view agreement" goes back),
     * agree; the boot ad from the server shows, waiting it out brings the first-run intro, which the user swipes
     * through; then the main screen shows its five tabs and the home feed the server computed. The next start
     * asks nothing and shows no intro.
     */
    @Test
    public void firstStartAsksConsentThenOpensMainScreenWithHomeFeed() throws Exception {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        click(consent, R.id.tvCancel);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("您需要同意本隐私权规范才可以继续使用天天果园", title(second));
        click(second, R.id.tvConfirm);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("亲爱的天天果园用户", title(again));
        click(again, R.id.tvConfirm);

        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        idle();
        FragmentManager fm = main.getSupportFragmentManager();
        TextView skip = main.findViewById(R.id.tvTimer);
        assertTrue(skip.isShown());
        assertTrue(skip.getText().toString().startsWith("跳过"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idle();
        Fragment intro = fm.findFragmentByTag("IntroImageFragment");
        assertTrue(intro.isVisible());
        swipeThroughIntro(intro);
        assertNull(fm.findFragmentByTag("IntroImageFragment"));
        assertNull(fm.findFragmentByTag("SplashDialogFragment"));

        assertEquals(5, main.getCurTabHost().getTabWidget().getTabCount());
        Fragment home = main.getTabHostCurTagFragment();
        assertTrue(home instanceof HomeNewTabFragment_);
        screenshot(main, "app-start");
        String shown = texts(home.getView(), true);
        String feed = texts(home.getView(), false);
        JsonObject reply = server.call("banner.mobileHomepage", new HashMap<>()).getAsJsonObject("data");
        for (JsonElement tab : reply.getAsJsonArray("tab")) {
            assertTrue(shown, shown.contains(tab.getAsJsonObject().get("title").getAsString()));
        }
        for (JsonElement set : reply.getAsJsonObject("banner").getAsJsonArray("mainBanners")) {
            if ("iconBanner".equals(set.getAsJsonObject().get("group_type").getAsString())) {
                for (JsonElement icon : set.getAsJsonObject().getAsJsonArray("content")) {
                    assertTrue(feed, feed.contains(icon.getAsJsonObject().get("title").getAsString()));
                }
            }
        }

        ActivityController<LaunchActivity> nextStart = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertSame(again, ShadowDialog.getLatestDialog());
        Intent straight = shadowOf(nextStart.get()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), straight.getComponent().getClassName());
        MainActivity_ main2 = Robolectric.buildActivity(MainActivity_.class, straight).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idle();
        assertNull(main2.getSupportFragmentManager().findFragmentByTag("IntroImageFragment"));
    }

    /** The main screen made anew (turned) while the boot ad shows still uncovers itself when the ad ends. */
    @Test
    public void mainScreenMadeAnewDuringTheBootAdIsUncoveredWhenTheAdEnds() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.tvConfirm);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        ActivityController<MainActivity_> turned = Robolectric.buildActivity(MainActivity_.class, next).setup();
        idle();
        assertNotNull(turned.get().getSupportFragmentManager().findFragmentByTag("SplashDialogFragment"));
        Bundle state = new Bundle();
        turned.pause().saveInstanceState(state).stop().destroy();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup(state).get();
        idle();
        passSplash(main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SplashDialogFragment"));
    }

    /** Declining twice leaves the app without opening the main screen; the next start asks again. */
    @Test
    public void decliningTwiceExitsAndTheNextStartAsksAgain() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.tvCancel);
        click(ShadowDialog.getLatestDialog(), R.id.tvCancel);
        assertTrue(launch.get().isFinishing());
        assertNull(shadowOf(launch.get()).getNextStartedActivity());

        ActivityController<LaunchActivity> again = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals("亲爱的天天果园用户", title(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    /** Back on the second consent dialog doesn't close it: the user still agrees or leaves. */
    @Test
    public void backOnTheSecondConsentDialogKeepsItOpen() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.tvCancel);
        Dialog second = ShadowDialog.getLatestDialog();
        second.onBackPressed();
        idle();
        assertTrue(second.isShowing());
        assertFalse(launch.get().isFinishing());
    }

    /**
     * Each tab opens its screen; the cart tab's badge shows the server's count of this device's guest cart
     * (filled on the server, then the user opens the app again); a member who logs in gets the red point of the
     * My tab for the new-member coupons and points, and none on the find tab (no comments on their posts).
     */
    @Test
    public void eachTabOpensItsScreenAndTheBadgesShowTheServersState() throws Exception {
        String device = startApp().getMyPref().deviceId().get();
        Map<String, String> add = new HashMap<>();
        add.put("device_id", device);
        add.put("pid", "1001,1001,1002");
        assertEquals(200, server.call("cart.add", add).get("code").getAsInt());
        Map<String, String> count = new HashMap<>();
        count.put("device_id", device);
        String expected = server.call("cart.count", count).get("count").getAsString();

        MainActivity_ main = startApp();
        TabWidget tabs = main.getCurTabHost().getTabWidget();
        TextView badge = tabs.getChildTabViewAt(3).findViewById(R.id.tvBadge);
        assertTrue(badge.isShown());
        assertEquals(expected, badge.getText().toString());

        Class<?>[] screens = {HomeNewTabFragment_.class, CategoryTopLevelFragment_.class, VipPlusHomeFragment_.class,
                CartFragment_.class, MyOrchardFragment_.class};
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildTabViewAt(i).performClick();
            idle();
            Fragment shown = main.getTabHostCurTagFragment();
            assertEquals(screens[i], shown.getClass());
            assertTrue(shown.isVisible());
            assertNotNull(shown.getView());
        }

        login(main, newMobile());
        View myPoint = tabs.getChildTabViewAt(4).findViewById(R.id.tvRedPoint);
        runUntil(myPoint::isShown);
        assertTrue("no red point on the My tab", myPoint.isShown());
        screenshot(main, "red-point");
        assertFalse(tabs.getChildTabViewAt(2).findViewById(R.id.tvRedPoint).isShown());
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** The texts of the views under v (only of those shown, or of all), one after another. */
    private static String texts(View v, boolean shownOnly) {
        StringBuilder out = new StringBuilder();
        if ((v.isShown() || !shownOnly) && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i), shownOnly));
            }
        }
        return out.toString();
    }
}
