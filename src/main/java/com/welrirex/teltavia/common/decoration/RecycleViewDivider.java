/*
 * Adds coloured gaps between the items of a LinearLayoutManager list, but not after the last item.
 * getItemOffsets reserves dividerSize below each item in a vertical list, or to its right in a
 * horizontal one. onDraw then paints a rectangle into each gap. Both use isLast and isVertical, so
 * the reserved space and the drawn line always agree.
 */
package com.welrirex.teltavia.common.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager 列表的分割线：条目之间（最后一条之后没有）留出 dividerSize 的间隔并画上颜色。
 * 纵向列表的分割线是横线，横向列表是竖线。dividerLength 大于 0 时分割线只画这么长，在条目之间居中。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final LinearLayoutManager layoutManager;
    private final int dividerSize;
    private final int dividerLength;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param dividerSize 分割线粗细（px）
     * @param color       分割线颜色
     */
    public RecycleViewDivider(Context context, LinearLayoutManager layoutManager, int dividerSize, int color) {
        // Delegates with dividerLength 0, which means the line spans the full padded width or
        // height.
        this(context, layoutManager, dividerSize, 0, color);
    }

    /**
     * @param dividerSize   分割线粗细（px），即条目之间的间隔
     * @param dividerLength 分割线长度（px），0 表示与列表同宽（同高）
     * @param color         分割线颜色
     */
    public RecycleViewDivider(Context context, LinearLayoutManager layoutManager, int dividerSize, int dividerLength, int color) {
        this.layoutManager = layoutManager;
        // Negative sizes are clamped to 0. A size of 0 reserves no gap and draws nothing.
        this.dividerSize = Math.max(0, dividerSize);
        this.dividerLength = Math.max(0, dividerLength);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isVertical() {
        // A null layout manager is treated as vertical.
        return layoutManager == null || layoutManager.getOrientation() == RecyclerView.VERTICAL;
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // An item with no adapter position, as during removal, or a list with no adapter, also
        // counts as last, so it gets no gap and no line. For 5 items, positions 4 and above count
        // as last.
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (isVertical()) {
            // The gap goes after the item, below it or to its right, which is where onDraw paints.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerSize == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The line is shortened and centred only when it is shorter than the available
                // span. For left 0, right 1000 and length 200, the centre is 500 and the line runs
                // from 400 to 600.
                if (dividerLength > 0 && dividerLength < right - left) {
                    int center = (left + right) / 2;
                    left = center - dividerLength / 2;
                    right = left + dividerLength;
                }
                // The line starts at the child's bottom plus its bottom margin and translationY,
                // so it follows items that are moving or animating.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + dividerSize, paint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                if (dividerLength > 0 && dividerLength < bottom - top) {
                    int center = (top + bottom) / 2;
                    top = center - dividerLength / 2;
                    bottom = top + dividerLength;
                }
                // The horizontal case mirrors this, using the right edge, the right margin and
                // translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + dividerSize, bottom, paint);
            }
        }
    }
}
