package com.welrirex.teltavia;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the shell job tests share: the harness of AppTestBase for tests in the screens'
 * own packages, the main screen past the boot splash, and finding views of a class. The screen is a common
 * phone's (360x800 dp), not Robolectric's small default.
 */
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public abstract class ShellTestBase extends AppTestBase {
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

    /** Lets the app run until the condition holds (at most about a minute of app time), else fails. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        runUntil(condition);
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
}
