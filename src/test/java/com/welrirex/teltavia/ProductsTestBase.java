package com.welrirex.teltavia;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.LoginModelView;
import com.welrirex.teltavia.stubserver.StubServer;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * What the product-area job tests share (issue [jobs-products]): the harness of AppTestBase for tests in
 * the screens' own packages, an SMS login through the app's login screen, and finding what the screens show.
 */
public abstract class ProductsTestBase extends AppTestBase {
    private static int mobiles;
    private static MainActivity_ started;

    protected static StubServer server() {
        return server;
    }

    /** Starts the app as a user who lets it locate the phone; lets the home page finish loading (it decides the stores). */
    protected static MainActivity_ start() {
        // The user lets the app locate the phone (the location stand-in then reports its fix).
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity_ main = startApp();
        idle();
        started = main;
        return main;
    }

    /**
     * The test's screens stop listening to the app's events when it ends, as they would when their activity
     * goes: the event bus is one per process, and a screen of an earlier test would otherwise take the events
     * of the next one.
     */
    @After
    public void screensStopListening() {
        if (started == null) {
            return;
        }
        List<Fragment> all = new ArrayList<>();
        collect(started.getSupportFragmentManager(), all);
        for (Fragment f : all) {
            EventBus.getDefault().unregister(f);
        }
        EventBus.getDefault().unregister(started);
        started = null;
    }

    protected static void run() {
        idle();
    }

    protected static void shot(android.app.Activity activity, String name) throws Exception {
        screenshot(activity, name);
    }

    /** The fragment on show in the current tab (the screen RouteTo calls start from). */
    protected static FragmentBase current(MainActivity_ main) {
        return (FragmentBase) main.getTabHostCurTagFragment();
    }

    protected static Fragment tab(MainActivity_ main, int index) {
        main.getCurTabHost().getTabWidget().getChildTabViewAt(index).performClick();
        idle();
        return main.getTabHostCurTagFragment();
    }

    /** The last added fragment of the class anywhere in the activity (child fragments too); null when none. */
    protected static <T> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), all);
        T found = null;
        for (Fragment f : all) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), out);
            }
        }
    }

    /** A new mobile number for each login, so each test is a member of its own. */
    protected static String newMobile() {
        return String.format("1391234%04d", ++mobiles);
    }

    /** Opens the login screen from the My tab, logs a new member in by SMS code; back on the main screen. */
    protected static String login(MainActivity_ main) {
        String mobile = newMobile();
        Fragment my = tab(main, 4);
        clickView(my.getView().findViewById(R.id.llAvatarArea));
        smsLogin(main, mobile);
        tab(main, 0);
        return mobile;
    }

    /** Fills the login screen on show with the mobile and the SMS code the server sent, and logs in. */
    protected static void smsLogin(MainActivity_ main, String mobile) {
        LoginFragment login = top(main, LoginFragment.class);
        assertNotNull("no login screen", login);
        LoginModelView form = login.getLoginModelView();
        form.getEtMobileNo().setText(mobile);
        form.getBtnGetValidatingCode().performClick();
        idle();
        form.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        ((CheckBox) login.getView().findViewById(R.id.checkBox)).setChecked(true);
        form.getBtnOK().performClick();
        idle();
        idle();
    }

    protected static void clickView(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static void clickId(Fragment f, int id) {
        clickView(f.getView().findViewById(id));
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Every text shown (visible) under the view. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** The first visible TextView under the view whose text is exactly the given one. */
    protected static TextView textView(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text the way a finger does: the nearest view from the text up that takes clicks gets it. */
    protected static void clickText(View root, String text) {
        TextView t = textView(root, text);
        assertNotNull("no '" + text + "' in " + texts(root), t);
        View v = t;
        while (!v.hasOnClickListeners() && v != root && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        clickView(v.hasOnClickListeners() ? v : t);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
