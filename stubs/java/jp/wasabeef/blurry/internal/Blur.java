/*
 * Stand-in for jp.wasabeef.blurry.internal.Blur of Blurry 3.x. Hands the work on to the served
 * Blurry 4.0.1 (jp.wasabeef:blurry): captures the view and blurs it with the factor's radius,
 * sampling and colour.
 */
package jp.wasabeef.blurry.internal;

import android.graphics.Bitmap;
import android.view.View;

import jp.wasabeef.blurry.Blurry;

public final class Blur {

    private Blur() {
    }

    /** The blurred picture of the view, at the view's measured size. Runs on the calling thread. */
    public static Bitmap rs(View view, BlurFactor factor) {
        return Blurry.with(view.getContext())
                .radius(factor.radius)
                .sampling(factor.sampling)
                .color(factor.color)
                .capture(view)
                .get();
    }
}
