package com.welrirex.teltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTestBase {
    /** S1: consent on a first start, agree, and the main screen opens; the next start skips the dialog. */
    @Test
    public void firstStartAsksConsentThenOpensMainScreen() throws Exception {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        click(consent, R.id.tvConfirm);

        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        idle();
        assertEquals(5, main.getCurTabHost().getTabWidget().getTabCount());
        screenshot(main, "app-start");

        ActivityController<LaunchActivity> again = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity_.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
