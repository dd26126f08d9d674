package com.welrirex.teltavia.service.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.settings.SettingsFragment_;
import com.welrirex.teltavia.stubserver.UpdateRelease;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.stubserver.StubServer;
import com.welrirex.teltavia.stubserver.StubServerPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Jobs of the request pipeline, the update check, the image cache and tab strips with counts
 *, as the app's screens meet them.
 */
public class ServiceJobsTest extends AppTestBase {

    /** The preferences the main screen (and so every request) reads. */
    private static SharedPreferences mainPrefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(StubServerPrefs.prefFileName(app.getPackageName(),
                MainActivity_.class.getName()), 0);
    }

    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A layout pass of the window, as the next frame on a screen would make (lists bind their rows). */
    private static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The app still holds a session the server no longer knows; the server answers 400, the app tells the
     * user the login has expired and forgets the session, so its next requests go as a guest.
     */
    @Test
    public void anExpiredSessionIsAnnouncedAndForgotten() {
        mainPrefs().edit().putString("connectId", "dropped-session").commit();
        MainActivity_ main = startApp();
        main.getCurTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        idle();

        assertEquals("", mainPrefs().getString("connectId", ""));
        boolean told = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            told |= texts(d.getWindow().getDecorView()).contains("登录过期，请进入我的果园重新登录");
        }
        assertTrue(told);
    }

    /**
     * A busy server answers 321 (wait, then retry) with an empty list as its data; the app carries on and the
     * screen's request is told it failed.
     */
    @Test
    public void aBusyAnswerWithAnEmptyListReachesTheRequest() {
        if (!server.dispatcher().has("test.busy")) {
            server.dispatcher().register("test.busy", req -> {
                com.google.gson.JsonObject busy = new com.google.gson.JsonObject();
                busy.addProperty("code", 321);
                busy.addProperty("msg", "系统繁忙，请稍后再试");
                busy.add("data", new com.google.gson.JsonArray());
                return busy;
            });
        }
        MainActivity_ main = startApp();
        final SpiceException[] failed = {null};
        ((FragmentBase) main.getTabHostCurTagFragment()).postReq(new ProductService.GetHotKey() {
            @Override
            public String fetchServiceName() {
                return "test.busy";
            }
        }, new BaseRequestListener<AutoCompleteResult>() {
            @Override
            public void onSuccess(AutoCompleteResult result) {
            }

            @Override
            public void onFailed(SpiceException e) {
                failed[0] = e;
            }
        });
        idle();
        assertNotNull(failed[0]);
    }

    /**
     * With no network the cart's request fails at once and the "no network" bar offers a retry; once the
     * network is back, the retry fetches the cart the server holds for this device.
     */
    @Test
    public void noNetworkBarRetriesTheRequest() {
        String device = "no-network-" + System.nanoTime();
        mainPrefs().edit().putString("deviceId", device).commit();
        Map<String, String> add = new HashMap<>();
        add.put("device_id", device);
        add.put("pid", "1001");
        assertEquals(200, server.call("cart.add", add).get("code").getAsInt());
        MainActivity_ main = startApp();

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.getCurTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        View decor = main.getWindow().getDecorView();
        layout(decor);
        assertNotNull(withText(decor, "网络暂时不可用"));
        assertTrue(!texts(main.getTabHostCurTagFragment().getView()).contains("红富士苹果"));

        shadowOf(cm).setActiveNetworkInfo(online);
        withText(decor, "重试").performClick();
        idle();
        View list = main.getTabHostCurTagFragment().getView().findViewById(R.id.rvProducts);
        assertNotNull(scrollToSeen(list, () -> withText(list, "红富士苹果")));
    }

    /** Opens settings from the My tab, as its settings entry does. */
    private static Fragment openSettings(MainActivity_ main) {
        main.getCurTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        RouteTo.settings((FragmentBase) main.getTabHostCurTagFragment(), null);
        idle();
        Fragment settings = main.getSupportFragmentManager().findFragmentById(RouteTo.SUB_WHOLE_CONTENT);
        assertTrue(settings instanceof SettingsFragment_);
        return settings;
    }

    /**
     * "Check for updates" in settings asks the update server; with a newer release out the app says an
     * update is needed and offers it with the release's change log; with none, that it is the latest.
     */
    @Test
    public void updateCheckFromSettingsOffersANewerRelease() {
        MainActivity_ main = startApp();
        Fragment settings = openSettings(main);
        settings.getView().findViewById(R.id.llCheckUpdate).performClick();
        idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        UpdateRelease release = UpdateRelease.of(server.store());
        release.publish(168, "8.1.17", "修复购物车问题");
        try {
            settings.getView().findViewById(R.id.llCheckUpdate).performClick();
            idle();
            assertEquals("程序有需要更新", ShadowToast.getTextOfLatestToast());
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertTrue(texts(offer.getWindow().getDecorView()).contains("修复购物车问题"));
        } finally {
            release.publish(167, "1.6.7", "", 166);
        }
    }

    /** Whether the app's image loader has the image at url in its disk cache (asked of its cache alone). */
    private static boolean cached(Context context, String url) throws Exception {
        FutureTarget<File> image = Glide.with(context).downloadOnly().load(url)
                .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit();
        for (int i = 0; i < 100 && !image.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        try {
            image.get();
            return true;
        } catch (ExecutionException e) {
            return false;
        }
    }

    /** The home feed's banner images land in the image cache; "clear image cache" in settings empties it. */
    @Test
    public void clearingTheImageCacheEmptiesIt() throws Exception {
        MainActivity_ main = startApp();
        String banner = server.baseUrl() + "/img/b1.png";
        for (int i = 0; i < 5 && !cached(main, banner); i++) {
            idle();
        }
        assertTrue(cached(main, banner));
        Fragment settings = openSettings(main);
        settings.getView().findViewById(R.id.llClearImageCache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the Umeng SDK's own thread may show its toast at any time after the start
        assertTrue(ShadowToast.showedToast("图片缓存已清除"));
        for (int i = 0; i < 5 && cached(main, banner); i++) {
            idle();
        }
        assertTrue(!cached(main, banner));
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * With the developer channel the app asks the servers its settings name (here a second stand-in); picking
     * the "official" channel in settings points it at the built-in addresses (the shared stand-in), whose cart
     * for this device the cart tab then shows.
     */
    @Test
    public void theChannelSwitchInSettingsPointsTheAppAtAnotherServer() throws Exception {
        StubServer other = new StubServer(0).start();
        try {
            String device = "other-server-" + System.nanoTime();
            mainPrefs().edit().putString("deviceId", device).commit();
            Map<String, String> add = new HashMap<>();
            add.put("device_id", device);
            add.put("pid", "1001");
            assertEquals(200, server.call("cart.add", add).get("code").getAsInt());
            StubServerPrefs.install(RuntimeEnvironment.getApplication(), other.baseUrl(),
                    StubServerPrefs.DEFAULT_CONTEXT_CLASSES);
            StubServerPrefs.setConstantAddresses(server.baseUrl());

            MainActivity_ main = startApp();
            View badge = main.getCurTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.tvBadge);
            assertTrue(!badge.isShown());

            Fragment settings = openSettings(main);
            settings.getView().findViewById(R.id.llChannel).performClick();
            idle();
            ListView channels = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            channels.performItemClick(channels.getChildAt(1), 1, 1);
            idle();
            assertEquals("official", mainPrefs().getString("channelSendID", ""));

            main.getCurTabHost().getTabWidget().getChildTabViewAt(3).performClick();
            idle();
            View list = main.getTabHostCurTagFragment().getView().findViewById(R.id.rvProducts);
            assertNotNull(scrollToSeen(list, () -> withText(list, "红富士苹果")));
        } finally {
            other.stop();
            StubServerPrefs.setConstantAddresses(server.baseUrl());
        }
    }

    /**
     * The search screen's hot words come from the server and are kept; opened again without a network, it
     * shows the kept hot words at once.
     */
    @Test
    public void cachedHotWordsShowWithoutANetwork() {
        String hot = server.call("product.getHotKeyword", new HashMap<>()).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("keyword").getAsString();
        MainActivity_ main = startApp();
        View decor = main.getWindow().getDecorView();
        main.getTabHostCurTagFragment().getView().findViewById(R.id.llSearch).performClick();
        idle();
        layout(decor);
        Fragment search = main.getSupportFragmentManager().findFragmentById(RouteTo.SUB_WHOLE_CONTENT);
        assertTrue(texts(search.getView()).contains(hot));
        main.onBackPressed();
        idle();

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.getTabHostCurTagFragment().getView().findViewById(R.id.llSearch).performClick();
        idle();
        layout(decor);
        Fragment again = main.getSupportFragmentManager().findFragmentById(RouteTo.SUB_WHOLE_CONTENT);
        assertTrue(again != search);
        assertTrue(texts(again.getView()).contains(hot));
    }

    /**
     * The coupon screen's tab strip counts the member's coupons per state as the server lists them
     * (a new member's welcome coupons are unused).
     */
    @Test
    public void theCouponTabStripCountsTheServersCoupons() {
        String mobile = "1390011" + String.format("%04d", (int) (System.nanoTime() % 10000));
        Map<String, String> ask = new HashMap<>();
        ask.put("mobile", mobile);
        String session = server.call("user.sendVerCode", ask).getAsJsonObject("data").get("connect_id").getAsString();
        Map<String, String> login = new HashMap<>(ask);
        login.put("register_verification_code", server.lastSmsCode(mobile));
        login.put("connect_id", session);
        assertEquals(200, server.call("user.mobileLogin", login).get("code").getAsInt());
        Map<String, String> mine = new HashMap<>();
        mine.put("connect_id", session);
        com.google.gson.JsonObject coupons = server.call("user.userCouponNewList", mine).getAsJsonObject("data");
        int unused = coupons.getAsJsonArray("notused").size();
        int used = coupons.getAsJsonArray("used").size();
        assertTrue(unused > 0);

        mainPrefs().edit().putString("connectId", session).commit();
        MainActivity_ main = startApp();
        RouteTo.couponList((FragmentBase) main.getTabHostCurTagFragment(), null);
        idle();
        layout(main.getWindow().getDecorView());
        String strip = texts(main.getSupportFragmentManager().findFragmentById(RouteTo.SUB_WHOLE_CONTENT).getView());
        assertTrue(strip, strip.contains("未使用(" + unused + ")"));
        assertTrue(strip, strip.contains("已使用(" + used + ")"));
    }
}
