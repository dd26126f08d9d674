/*
 * An oval image button that slides down out of view on hide and back into place on show. Every
 * public show or hide call goes through toggle, which records the target visibility, then either
 * animates translationY or sets it directly. If the view has no height yet, toggle waits for the
 * next pre-draw and then applies the position without animation, using force to skip both early
 * exits.
 */
package com.welrirex.teltavia.common.widget.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * 圆形悬浮按钮（如 "回到顶部"）。hide() 把按钮向下滑出屏幕，show() 滑回原位；
 * isVisible() 表示当前是显示还是隐藏状态。
 */
public class FloatingActionButton extends AppCompatImageButton {

    private static final long ANIMATION_DURATION = 200L;

    /**
     * The target visibility is set before any movement, so isVisible reports the latest call even
     * while the button is sliding or waiting for layout.
     */
    private boolean mVisible = true;
    private int mColorNormal = 0xFFFFFFFF;
    private int mColorStroke = 0x1F000000;
    private final GradientDrawable mBackground = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBackground.setShape(GradientDrawable.OVAL);
        mBackground.setColor(mColorNormal);
        // The stroke is half a dp wide, but never less than 1px.
        mBackground.setStroke(Math.max(1, (int) (0.5f * density)), mColorStroke);
        // The oval is used unless the layout XML sets the android background attribute and a
        // background is already present.
        if (getBackground() == null || attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            setBackground(mBackground);
        }
        setScaleType(ScaleType.CENTER);
        setElevation(4 * density);
    }

    /**
     * 设置圆形背景的颜色
     */
    public void setColorNormal(int color) {
        mColorNormal = color;
        mBackground.setColor(color);
        // Putting the oval back makes the new color show even if another background had replaced
        // it.
        if (getBackground() != mBackground) {
            setBackground(mBackground);
        }
    }

    public int getColorNormal() {
        return mColorNormal;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate, false);
    }

    public void hide(boolean animate) {
        toggle(false, animate, false);
    }

    private void toggle(final boolean visible, final boolean animate, boolean force) {
        // A repeat call for the current state does nothing; force is passed only from the pre-draw
        // callback.
        if (mVisible == visible && !force) {
            return;
        }
        mVisible = visible;
        int height = getHeight();
        if (height == 0 && !force) {
            // 还没有布局，等布局完成后再计算位移
            ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver current = getViewTreeObserver();
                        if (current.isAlive()) {
                            // The listener removes itself on its first run, so it fires once.
                            current.removeOnPreDrawListener(this);
                        }
                        // 首次布局前的切换不做动画，直接到位
                        toggle(visible, false, true);
                        // Returning true lets this frame draw, now with the corrected translation.
                        return true;
                    }
                });
                return;
            }
        }
        // The hidden offset is the height plus the bottom margin: a 56px button with a 16px margin
        // moves down 72px, past the parent's bottom edge.
        float translationY = visible ? 0 : height + getMarginBottom();
        // Cancelling a running slide first means a quick hide then show ends at the newest target.
        animate().cancel();
        if (animate) {
            animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(ANIMATION_DURATION)
                    .translationY(translationY)
                    .start();
        } else {
            setTranslationY(translationY);
        }
    }

    private int getMarginBottom() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return 0;
    }
}
