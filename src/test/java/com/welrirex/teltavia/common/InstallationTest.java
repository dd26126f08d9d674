/*
 * Checks that an installation id, once made for the application context, is 36 characters long and
 * that a second, separate Installation instance reads back the same id.
 */
package com.welrirex.teltavia.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is configured, so the app's own application class is not started for this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallationTest {

    @Test
    public void deviceIdIsWrittenOnceAndReadBackByEveryInstance() {
        Context context = RuntimeEnvironment.getApplication();
        String first = new Installation().installationId(context);
        assertEquals(36, first.length());
        // A fresh instance must return the first id, so the id has to be kept outside the object
        // rather than made anew.
        assertEquals(first, new Installation().installationId(context));
    }
}
