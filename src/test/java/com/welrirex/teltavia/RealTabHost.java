package com.welrirex.teltavia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tab specs in a list and adds no tab views; the app reads
 * its tab views (badges, red points, clicks), so its tests run the platform's TabHost: these shadows
 * implement nothing and every call goes to the real class.
 */
public final class RealTabHost {
    private RealTabHost() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
