package com.welrirex.teltavia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.common.FragmentBase;

import org.junit.After;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * What the product-area job tests share: the harness of AppTestBase for tests in
 * the screens' own packages, started as a user who lets the app locate the phone.
 */
public abstract class ProductsTestBase extends AppTestBase {
    private static MainActivity_ started;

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

    /** Scrolls the list as a finger does until its row (a direct child) showing the text lies wholly on screen. */
    protected static View seenRow(ViewGroup list, String text) {
        View row = scrollToSeen(list, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textView(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull("no row with " + text + " in " + texts(list), row);
        assertTrue(row + " is not wholly on screen", wholly(row));
        return row;
    }

    /** The fragment on show in the current tab (the screen RouteTo calls start from). */
    protected static FragmentBase current(MainActivity_ main) {
        return (FragmentBase) main.getTabHostCurTagFragment();
    }
}
