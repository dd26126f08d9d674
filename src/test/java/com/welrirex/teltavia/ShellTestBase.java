package com.welrirex.teltavia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.LoginModelView;
import com.welrirex.teltavia.stubserver.StubServer;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the shell job tests share (issue [jobs-shell]): the harness of AppTestBase for tests in the screens'
 * own packages, the main screen past the boot splash, an SMS login through the app's login screen, and
 * finding what the screens show. The screen is a common phone's (360x800 dp), not Robolectric's small default.
 */
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public abstract class ShellTestBase extends AppTestBase {
    private static int mobiles;

    protected static StubServer server() {
        return server;
    }

    protected static void run() {
        idle();
    }

    protected static void shot(android.app.Activity activity, String name) throws Exception {
        screenshot(activity, name);
    }

    /** Starts the app and taps "skip" on the boot splash as a user does; back on the home tab. */
    protected static MainActivity_ start() {
        MainActivity_ main = startApp();
        View timer = main.findViewById(R.id.tvTimer);
        if (timer != null && timer.isShown()) {
            timer.performClick();
        }
        idle();
        return main;
    }

    /** Lets the app run until the condition holds (at most about 20 s of app time). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("never happened: " + what, condition.getAsBoolean());
    }

    /** The server's log holds a call of the service with the reply code, after the given log size. */
    protected static boolean called(int fromLine, String service, String code) {
        List<String> lines = server.store().logLines();
        for (int i = Math.max(0, fromLine); i < lines.size(); i++) {
            if (lines.get(i).contains(" " + service + " -> " + code)) {
                return true;
            }
        }
        return false;
    }

    protected static int logSize() {
        return server.store().logLines().size();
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

    /** Opens the login screen from the My tab and logs a new member in by SMS code; back on the home tab. */
    protected static String login(MainActivity_ main) {
        String mobile = String.format("1397712%04d", ++mobiles);
        Fragment my = tab(main, 4);
        clickView(my.getView().findViewById(R.id.llAvatarArea));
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
        tab(main, 0);
        return mobile;
    }

    protected static void clickView(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static void clickId(Fragment f, int id) {
        clickView(f.getView().findViewById(id));
    }

    /** Every text shown (visible) under the view, one a line. */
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

    /** The first view of the class under the root (depth first); null when none. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view of the class under the root. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        all(root, type, out);
        return out;
    }

    private static <T extends View> void all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Scrolls the list, as a finger does, until a view of the class is bound; returns it (or null). */
    protected static <T extends View> T scrollTo(RecyclerView list, Class<T> type) {
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, Math.max(200, list.getHeight() / 2));
            idle();
            T found = find(list, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
