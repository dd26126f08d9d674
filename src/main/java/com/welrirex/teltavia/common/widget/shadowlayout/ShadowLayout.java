/*
 * Draws a drop shadow behind a FrameLayout's children by rendering the children into an offscreen
 * bitmap, turning their coverage into a blurred, tinted and offset silhouette, and drawing that
 * bitmap before the normal child drawing. The distance, angle, radius and color setters recompute
 * the x/y offset and the padding through resetShadow. Its requestLayout call marks the cached
 * bitmap stale, so dispatchDraw rebuilds it on the next draw. When the first styled attribute is
 * positive, a nine-patch background is used instead and the bitmap shadow is switched off.
 */
package com.welrirex.teltavia.common.widget.shadowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;

import com.welrirex.teltavia.R;

/**
 * A FrameLayout that supports shadow.
 */

public class ShadowLayout extends FrameLayout {
    private static final float DEFAULT_SHADOW_ANGLE = 45f;
    private static final float DEFAULT_SHADOW_DISTANCE = 15f;
    private static final int DEFAULT_SHADOW_COLOR = Color.DKGRAY;
    private static final float DEFAULT_SHADOW_RADIUS = 30f;
    private static final float MIN_ANGLE = 0f;
    private static final float MAX_ANGLE = 360f;
    private static final float MIN_RADIUS = 0.1f;

    private static final int MAX_ALPHA = 0xFF;

    /**
     * Shared by both bitmap draws in dispatchDraw; it carries the blur mask filter set in
     * setShadowRadius, and dispatchDraw sets its color before each draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setDither(true);
            setFilterBitmap(true);
        }
    };
    private final Canvas mCanvas = new Canvas();
    private final Rect mBounds = new Rect();
    /**
     * Set by requestLayout and cleared by dispatchDraw only once a bitmap has been built at a
     * non-zero size.
     */
    private boolean mInvalidateShadow = true;
    /**
     * Offscreen bitmap the size of the view that holds only the shadow; null before the first
     * rebuild and after detaching.
     */
    private Bitmap mBitmap;
    /**
     * 0 means the shadow is drawn in code; 1 selects the short nine-patch and any other positive
     * value selects the normal one.
     */
    private int use9Patch = 0;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);

        // Attributes are read by index into the ShadowLayout styleable array, and index 0 chooses
        // the nine-patch mode.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        try {
            use9Patch = attributes.getInteger(0, 0);
            if (use9Patch > 0) {
                switch (use9Patch) {
                    case 1:
                        setBackgroundResource(R.drawable.shadow_short);
                        break;
                    default:
                        setBackgroundResource(R.drawable.shadow_normal);
                        break;
                }
                // Turns off the bitmap shadow so dispatchDraw draws only the children; no setter
                // runs in this branch, so the offsets stay zero and resetShadow never sets
                // padding.
                mIsShadowed = false;
            } else {
                // The radius, distance, angle and color setters each call resetShadow, so padding
                // and offsets are recomputed several times and only the last call sees every
                // attribute; color comes last and also sets the alpha used for the shadow pass.
                setIsShadowed(attributes.getBoolean(5, true));
                setShadowRadius(attributes.getDimension(4, DEFAULT_SHADOW_RADIUS));
                setShadowDistance(attributes.getDimension(3, DEFAULT_SHADOW_DISTANCE));
                setShadowAngle(attributes.getInteger(1, (int) DEFAULT_SHADOW_ANGLE));
                setShadowColor(attributes.getColor(2, DEFAULT_SHADOW_COLOR));
            }
        } finally {
            attributes.recycle();
        }
    }

    private float mShadowDistance;
    private float mShadowAngle;
    private float mShadowRadius;
    private int mShadowColor;
    private float mShadowDx;
    private float mShadowDy;
    private int mShadowAlpha;
    private boolean mIsShadowed;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mBitmap != null) {
            // Frees the pixel memory; with the field null, the first dispatchDraw after
            // reattaching builds a fresh bitmap.
            mBitmap.recycle();

            mBitmap = null;
        }
    }

    /**
     * @return Whether shadow should be displayed for this view.
     */
    public boolean isShadowed() {
        return mIsShadowed;
    }

    /**
     * @param isShadowed Whether shadow should be shown or not.
     */
    public void setIsShadowed(boolean isShadowed) {
        mIsShadowed = isShadowed;
        // Only redraws and does not set mInvalidateShadow, so a bitmap built earlier is reused.
        postInvalidate();
    }

    /**
     * @return Shadow distance in pixels.
     */
    public float getShadowDistance() {
        return mShadowDistance;
    }

    /**
     * @param distance Shadow distance in pixels.
     */
    public void setShadowDistance(float distance) {
        mShadowDistance = distance;
        resetShadow();
    }

    /**
     * @return Shadow angle in degrees.
     */
    public float getShadowAngle() {
        return mShadowAngle;
    }

    /**
     * @param angle Shadow angle in degrees.
     */
    public void setShadowAngle(@FloatRange(from = MIN_ANGLE, to = MAX_ANGLE) float angle) {
        // Clamps rather than wraps, so 400 becomes 360 and -10 becomes 0.
        mShadowAngle = Math.max(MIN_ANGLE, Math.min(angle, MAX_ANGLE));
        resetShadow();
    }

    /**
     * @return Returns the shadow radius in pixels.
     */
    public float getShadowRadius() {
        return mShadowRadius;
    }

    /**
     * @param radius Shadow radius in pixels.
     */
    public void setShadowRadius(float radius) {
        // Floors the radius at 0.1 px so a zero or negative input still gives a positive blur
        // radius.
        mShadowRadius = Math.max(MIN_RADIUS, radius);

        // In the layout editor this returns before the mask filter and resetShadow, so the
        // preview's padding and offsets do not follow this radius.
        if (isInEditMode()) {
            return;
        }

        mPaint.setMaskFilter(new BlurMaskFilter(mShadowRadius, BlurMaskFilter.Blur.NORMAL));
        resetShadow();
    }

    /**
     * @return The shadow color defined in ShadowLayout.
     */
    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * @param color The shadow color.
     */
    public void setShadowColor(int color) {
        mShadowColor = color;
        // The color's alpha is stored separately because the shadow pass paints with it, while the
        // final composite paints at full alpha.
        mShadowAlpha = Color.alpha(color);
        resetShadow();
    }

    /**
     * @return the horizontal shadow offset in pixels.
     */
    public float getShadowDx() {
        return mShadowDx;
    }

    /**
     * @return the vertical shadow offset in pixels.
     */
    public float getShadowDy() {
        return mShadowDy;
    }

    /**
     * Converts distance and angle into x/y offsets, with 0° pointing right and 90° pointing down
     * in view coordinates; distance 15 at 45° gives dx = dy ≈ 10.6.
     */
    private void resetShadow() {
        mShadowDx = (float) (mShadowDistance * Math.cos(mShadowAngle / 180 * Math.PI));
        mShadowDy = (float) (mShadowDistance * Math.sin(mShadowAngle / 180 * Math.PI));

        // Insets the children on every side by distance plus blur radius so the offset, blurred
        // shadow fits inside the view; the defaults give 15 + 30 = 45 px, and the cast truncates,
        // so 15.7 + 30 also gives 45.
        final int padding = (int) (mShadowDistance + mShadowRadius);
        setPadding(padding, padding, padding, padding);

        requestLayout(); // Invoking requestLayout() to apply new padding.
    }

    /**
     * With true, returns the shadow RGB at full alpha; with false, it keeps the color's own alpha.
     * dispatchDraw uses false for the silhouette and true for the final bitmap draw.
     */
    private int adjustShadowAlpha(boolean beforeBlur) {
        int alpha = beforeBlur ? MAX_ALPHA : mShadowAlpha;
        int shadowRed = Color.red(mShadowColor);
        int shadowGreen = Color.green(mShadowColor);
        int shadowBlue = Color.blue(mShadowColor);
        return Color.argb(alpha, shadowRed, shadowGreen, shadowBlue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Forces the view to re-layout itself.
     */
    @Override
    public void requestLayout() {
        // Any relayout, including each resetShadow, makes the next draw rebuild the shadow bitmap,
        // because the size or offsets may have changed.
        mInvalidateShadow = true;
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mIsShadowed) {
            if (mInvalidateShadow || mBitmap == null) {
                final int width = getWidth();
                final int height = getHeight();
                // createBitmap rejects a zero size, so the rebuild waits until layout gives real
                // dimensions, and the stale flag stays set until then.
                if (width != 0 && height != 0) {
                    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mCanvas.setBitmap(mBitmap);

                    mInvalidateShadow = false;
                    // Draws the children into the bitmap only to capture their shape; extractAlpha
                    // copies that coverage as an alpha-only mask.
                    super.dispatchDraw(mCanvas);
                    final Bitmap shadow = mBitmap.extractAlpha();
                    // Erases the children's pixels so the bitmap holds the shadow alone; the
                    // children are drawn for real later, on the screen canvas.
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    mPaint.setColor(adjustShadowAlpha(false));
                    // The paint's blur mask filter softens the silhouette, which is drawn at the
                    // shadow offset and tinted with the shadow color.
                    mCanvas.drawBitmap(shadow, mShadowDx, mShadowDy, mPaint);

                    shadow.recycle();
                }
            }

            // Full alpha here keeps the stored shadow from being faded a second time, since its
            // translucency comes from the earlier pass.
            mPaint.setColor(adjustShadowAlpha(true));
            if (mCanvas != null && mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            }
        }
        // Children are drawn last, on top of the shadow, and they are also drawn when shadows are
        // off.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Tells the framework that alpha changes on this view need no extra offscreen layer.
        return false;
    }

}
