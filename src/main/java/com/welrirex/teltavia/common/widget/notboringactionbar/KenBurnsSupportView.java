/*
 * A header that stacks two full-size ImageViews and cross-fades between them, giving each incoming
 * image a slow random zoom and pan. Setting a new image list fills drawables and restarts a
 * runnable on the main thread. While the view is attached, the runnable swaps in the next image
 * and posts itself again when there are two or more images. Attaching the view starts this loop
 * and detaching stops it.
 */
package com.welrirex.teltavia.common.widget.notboringactionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 图片缓慢缩放、平移（Ken Burns 效果）的头图：有多张图片时每隔一段时间淡入下一张。
 * 图片通过 setResourceIds / setImageDrawables / setImageBitmaps 设置。
 */
public class KenBurnsSupportView extends FrameLayout {

    private static final long SWAP_MS = 10000L;
    private static final long FADE_MS = 500L;
    private static final float MAX_SCALE = 1.5f;
    private static final float MIN_SCALE = 1.2f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * The two views take turns: one shows the current image while the other receives the next one.
     */
    private final ImageView[] imageViews = new ImageView[2];
    private final List<Drawable> drawables = new ArrayList<>();
    /**
     * Stays -1 until the first swap, meaning no view is showing an image yet.
     */
    private int activeIndex = -1;
    private int imageIndex = -1;
    private boolean attached;

    private final Runnable swapRunnable = new Runnable() {
        @Override
        public void run() {
            swapImage();
            if (drawables.size() > 1) {
                // Posted again every 9000ms (10000 minus two 500ms fades), so the next swap starts
                // before the 10s zoom ends. With a single image the runnable runs once and that
                // image keeps its one zoom.
                handler.postDelayed(this, SWAP_MS - FADE_MS * 2);
            }
        }
    };

    public KenBurnsSupportView(Context context) {
        this(context, null);
    }

    public KenBurnsSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsSupportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAlpha(0f);
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews[i] = imageView;
        }
    }

    public void setResourceIds(int... resourceIds) {
        List<Drawable> list = new ArrayList<>();
        if (resourceIds != null) {
            for (int id : resourceIds) {
                Drawable drawable = getResources().getDrawable(id, getContext().getTheme());
                if (drawable != null) {
                    list.add(drawable);
                }
            }
        }
        setImageDrawables(list);
    }

    public void setImageBitmaps(Bitmap... bitmaps) {
        List<Drawable> list = new ArrayList<>();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    list.add(new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
                }
            }
        }
        setImageDrawables(list);
    }

    public void setImageDrawables(List<Drawable> list) {
        drawables.clear();
        if (list != null) {
            // The list's contents are copied, so later changes to the caller's list don't affect
            // the rotation.
            drawables.addAll(list);
        }
        // The next swap shows the first image; activeIndex is kept, so it fades in over whatever
        // is on screen.
        imageIndex = -1;
        restart();
    }

    private void restart() {
        // Removing pending callbacks first keeps two loops from running at once.
        handler.removeCallbacks(swapRunnable);
        // Nothing is posted before attach; onAttachedToWindow calls restart again.
        if (attached && !drawables.isEmpty()) {
            handler.post(swapRunnable);
        }
    }

    private void swapImage() {
        if (drawables.isEmpty()) {
            return;
        }
        imageIndex = (imageIndex + 1) % drawables.size();
        // Alternates 0, 1, 0 and so on; the first swap, with activeIndex at -1, picks view 0.
        int next = activeIndex == 0 ? 1 : 0;
        final ImageView inView = imageViews[next];
        inView.setImageDrawable(drawables.get(imageIndex));
        inView.setAlpha(0f);
        // Raising the incoming view puts its fade-in on top of the outgoing one.
        inView.bringToFront();
        animateKenBurns(inView);
        inView.animate().alpha(1f).setDuration(FADE_MS).start();
        if (activeIndex >= 0) {
            imageViews[activeIndex].animate().alpha(0f).setDuration(FADE_MS).start();
        }
        activeIndex = next;
    }

    private void animateKenBurns(ImageView view) {
        float fromScale = MIN_SCALE + random.nextFloat() * (MAX_SCALE - MIN_SCALE);
        float toScale = MIN_SCALE + random.nextFloat() * (MAX_SCALE - MIN_SCALE);
        // Uses the current view size; before layout the width and height are 0, which gives a
        // translation of 0.
        float fromX = pickTranslation(getWidth(), fromScale);
        float fromY = pickTranslation(getHeight(), fromScale);
        float toX = pickTranslation(getWidth(), toScale);
        float toY = pickTranslation(getHeight(), toScale);
        // Cancels any animation still running on this view from its previous turn, including its
        // fade-out.
        view.animate().cancel();
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        view.animate().scaleX(toScale).scaleY(toScale).translationX(toX).translationY(toY)
                .setDuration(SWAP_MS).setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * 放大后可平移的范围内随机取一个位置，保证图片始终盖满视图
     */
    private float pickTranslation(int size, float scale) {
        // Scaling about the view's center makes the image overhang by size*(scale-1)/2 on each
        // side; width 1000 at scale 1.5 gives a range of 250, so any translation in -250..250
        // keeps the edges covered.
        float range = size * (scale - 1f) / 2f;
        return (random.nextFloat() * 2f - 1f) * range;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Stops the loop; attached false keeps restart from posting until the view is attached
        // again.
        handler.removeCallbacks(swapRunnable);
        super.onDetachedFromWindow();
    }
}
