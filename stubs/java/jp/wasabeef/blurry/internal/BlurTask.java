/*
 * Stand-in for jp.wasabeef.blurry.internal.BlurTask of Blurry 3.x. Hands the work on to the
 * served Blurry 4.0.1 (jp.wasabeef:blurry) through Blur.rs. execute() returns at once; the blur
 * runs on a later turn of the main thread (where the served Blurry's own async task also blurs)
 * and the callback gets the result there. The served task's callback type sits in a
 * package-private class, so it cannot be used from here.
 */
package jp.wasabeef.blurry.internal;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BlurTask {

    public interface Callback {
        void done(BitmapDrawable drawable);
    }

    private final View target;
    private final BlurFactor factor;
    private final Callback callback;

    public BlurTask(View target, BlurFactor factor, Callback callback) {
        this.target = target;
        this.factor = factor;
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BitmapDrawable(target.getResources(), Blur.rs(target, factor)));
            }
        });
    }
}
