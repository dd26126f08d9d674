package com.welrirex.teltavia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.my.view.MenuView;
import com.welrirex.teltavia.stubserver.Store;

import android.webkit.WebView;

import com.welrirex.teltavia.more.ImageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings jobs: log out, the personalised switch, clearing the image cache, update check. */
public class SettingsJobsTest extends ShellTestBase {

    /** My tab, then its "设置" menu row, as a user opens settings. */
    private static SettingsFragment openSettings(MainActivity_ main) {
        Fragment my = tab(main, 4);
        MenuView setting = null;
        for (MenuView v : all(my.getView(), MenuView.class)) {
            if (texts(v).contains("设置")) {
                setting = v;
            }
        }
        assertNotNull("no settings row on the My tab", setting);
        clickView(setting);
        SettingsFragment settings = top(main, SettingsFragment.class);
        assertNotNull("settings not opened", settings);
        return settings;
    }

    private static Store.User user(String mobile) {
        for (Store.User u : server().store().users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Log out from settings after confirming: the server ends the session, the app forgets it. */
    @Test
    public void logOutEndsTheSession() throws Exception {
        MainActivity_ main = start();
        login(main);
        MyPref_ pref = main.getMyPref();
        String connectId = pref.connectId().get();
        assertFalse(connectId.isEmpty());
        assertNotNull(server().store().sessions.get(connectId));

        SettingsFragment settings = openSettings(main);
        clickView(settings.getView().findViewById(R.id.btnLogout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", confirm != null && confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();
        waitFor("user.signout", () -> server().store().sessions.get(connectId) == null);
        assertEquals("", pref.connectId().get());
        assertNull(top(main, SettingsFragment.class));
    }

    /** The switch shows the member's stored choice; turning it off stores user_fav 0 on the server. */
    @Test
    public void personalisedSwitchStoresTheChoice() throws Exception {
        MainActivity_ main = start();
        String mobile = login(main);
        SettingsFragment settings = openSettings(main);
        SwitchCompat swh = settings.getView().findViewById(R.id.swhIsPersonalized);
        assertTrue(swh.isEnabled());
        assertTrue("server default is on", swh.isChecked());

        clickView(swh);
        waitFor("user.userSetting", () -> "0".equals(user(mobile).settings.get("user_fav")));
        assertFalse(swh.isChecked());
    }

    /** Rule: logged out, the switch is disabled and nothing is asked of the server. */
    @Test
    public void personalisedSwitchIsOffLimitsWhenLoggedOut() throws Exception {
        MainActivity_ main = start();
        int from = logSize();
        SettingsFragment settings = openSettings(main);
        assertFalse(settings.getView().findViewById(R.id.swhIsPersonalized).isEnabled());
        assertFalse(called(from, "user.userSetting", "200"));
    }

    /** Clearing the image cache tells so; the update check tells what the update server answered. */
    @Test
    public void clearCacheAndCheckForUpdate() throws Exception {
        MainActivity_ main = start();
        SettingsFragment settings = openSettings(main);
        clickView(settings.getView().findViewById(R.id.llClearImageCache));
        run();
        assertEquals("图片缓存已清除", ShadowToast.getTextOfLatestToast());

        clickView(settings.getView().findViewById(R.id.llCheckUpdate));
        waitFor("update answer", () -> ShadowToast.getTextOfLatestToast() != null
                && !"图片缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        // the seed's release is the app's own version code: nothing newer
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("当前已是最新版本"));
    }

    /** The About row opens the about page; customer service opens the chat the server's config allows. */
    @Test
    public void infoPagesAndCustomerService() throws Exception {
        MainActivity_ main = start();
        SettingsFragment settings = openSettings(main);
        clickView(settings.getView().findViewById(R.id.tvAbout));
        ImageFragment about = top(main, ImageFragment.class);
        assertNotNull("about page not opened", about);
        String loaded = shadowOf((WebView) about.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertNotNull(loaded);
        main.onBackPressed();
        run();

        // user.config of the server switches online service on ("1"): in-app chat, not the dialer; it asks a
        // logged-out user to log in first
        assertEquals("1", main.getMyPref().isSupport_online_service().get());
        clickView(settings.getView().findViewById(R.id.llCallCS));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull("login not asked", top(main, com.welrirex.teltavia.my.LoginFragment.class));
    }
}
