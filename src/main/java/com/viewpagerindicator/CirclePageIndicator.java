/*
 * Binds to one ViewPager as its page-change listener and keeps the pager's position in currentPage
 * and pageOffset. The pager's scroll and selection callbacks update that state, then onDraw reads
 * it together with the adapter's page count to place the dots. The page count is read fresh from
 * the adapter on every measure and draw, so it is never cached here. Each page event is handled
 * here first and then forwarded to the listener given to setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the bound pager. The dot of the current page is filled; while
 * the pager scrolls the filled dot moves with it.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * pagePaint draws every dot in half-transparent white, and fillPaint then draws the current
     * dot in opaque white over it.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * This is the scroll fraction, from 0 to under 1, of the way from currentPage toward
     * currentPage + 1.
     */
    private float pageOffset;
    /**
     * This is the last state from onPageScrollStateChanged, and onPageSelected reads it.
     */
    private int scrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in pixels. At density 2, radius is 6 px and gap is 12 px.
        radius = 3 * density;
        gap = 6 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x80FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, so onDraw draws nothing and onMeasure asks
        // only for the padding plus 1.
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager only redraws, so the listener is never added twice.
        if (viewPager == view) {
            invalidate();
            return;
        }
        if (viewPager != null) {
            // Without this, the old pager would keep moving the dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(item);
        // currentPage is read back from the pager, so it matches the item the pager actually
        // settled on.
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While idle no scroll events follow, so the dot is moved here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // This keeps the fill on the last dot after the adapter has shrunk.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        float step = 2 * radius + gap;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // left is the centre of the first dot, with the row centred in the content area. For width
        // 100, no padding and 3 dots: rowWidth is 60, left is 20 + 6 = 26, and the dots sit at 26,
        // 50 and 74.
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2 + radius;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cy = getPaddingTop() + contentHeight / 2;

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        // The filled dot slides toward the next page by the scroll fraction, but never past the
        // last dot.
        float fillX = left + (currentPage + (currentPage < count - 1 ? pageOffset : 0)) * step;
        // The fill is drawn after the page dots so that it covers them. At page 0 with offset 0.5,
        // fillX is 26 + 0.5 × 24 = 38.
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }
}
