/*
 * Stand-in for jp.wasabeef.blurry.internal.Helper of Blurry 3.x (the served Blurry 4.0.1 has no
 * public helper): sets a view's background drawable.
 */
package jp.wasabeef.blurry.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class Helper {

    private Helper() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
