/*
 * Stand-in for jp.wasabeef.blurry.internal.BlurFactor of Blurry 3.x. The served Blurry 4.0.1
 * keeps its own BlurFactor package-private in jp.wasabeef.blurry; this one carries the same
 * settings, which Blur and BlurTask hand to the served Blurry's public API.
 */
package jp.wasabeef.blurry.internal;

import android.graphics.Color;

public class BlurFactor {

    /** Same defaults as the served Blurry's own factor. */
    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    public int width;
    public int height;
    public int radius = DEFAULT_RADIUS;
    public int sampling = DEFAULT_SAMPLING;
    public int color = Color.TRANSPARENT;
}
