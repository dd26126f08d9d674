/*
 * Arranges visible children left to right in rows and wraps to a new row when a child's margined
 * width exceeds the space left in the current one. onMeasure measures each non-GONE child,
 * shrinking any child that would overrun the width, and records it in mNoGoneChildren.
 * writeViewMsg then computes every child's rectangle into mChildrenMsg along with the minimum
 * content size. onLayout only replays those stored rectangles, so it depends on a prior measure
 * pass. Each placed child also gets a click listener that reports it and its index in
 * mNoGoneChildren, and children use MarginLayoutParams supplied by the generate methods.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaybelLayout extends ViewGroup {

    /**
     * Gap in pixels added above each child and counted twice in each row's height; it starts at
     * 5dp.
     */
    private int mLinePadding;
    private boolean isMeasured = false;
    private int measuredWidth;
    private int minWidth;
    private int minHeight;
    /**
     * Visible children in the order they were first measured; row placement and click indices
     * follow this order.
     */
    private List<View> mNoGoneChildren = new ArrayList<>();
    /**
     * Rectangle for each placed child, refreshed on each measure pass and read by onLayout.
     */
    private Map<View, ChildLayoutMsg> mChildrenMsg = new HashMap<>();
    private OnTagItemClickListener onTagItemClickListener;

    public LaybelLayout(Context context) {
        this(context, null);
    }

    public LaybelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaybelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        mLinePadding = dip2px(5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width chosen by super.onMeasure from the spec is the width that rows wrap at.
        measuredWidth = getMeasuredWidth();

        minWidth = getPaddingLeft() + getPaddingRight(); // 设置父布局最小尺寸
        minHeight = getPaddingTop() + getPaddingBottom();// 设置父布局最小尺寸


        //获取子view的个数
        int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = getChildAt(childIndex);
            // GONE children are dropped from the list so they take no row space; they are added
            // again once visible on a later pass.
            if (childView.getVisibility() == GONE) {
                mNoGoneChildren.remove(childView);
                continue;
            }
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            int mustMinWidth = getPaddingLeft() + layoutParams.leftMargin + childView.getMeasuredWidth() + layoutParams.rightMargin + getPaddingRight();
            //判断是否是拉出屏幕的
            if (mustMinWidth > measuredWidth) {
                //计算最小的尺寸
                int newWidth = measuredWidth - layoutParams.leftMargin - layoutParams.rightMargin - getPaddingLeft() - getPaddingRight();
                // Example: measuredWidth 300, padding 10+10, margins 5+5 and a 290-wide child give
                // 310 > 300, so the child is measured again at most 300-5-5-10-10 = 270 wide.
                int mustMinWidthSpe = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.AT_MOST);
                int minHeightPadding = getPaddingTop() + getPaddingBottom() + layoutParams.topMargin + layoutParams.bottomMargin;
                int mustMinHeightSpe = getChildMeasureSpec(heightMeasureSpec, minHeightPadding, layoutParams.height);
                childView.measure(mustMinWidthSpe, mustMinHeightSpe);
            }
            // The contains check keeps each child in the list only once across repeated measure
            // passes.
            if (!mNoGoneChildren.contains(childView)) {
                mNoGoneChildren.add(childView);
            }
        }

        //保存子View的信息
        writeViewMsg();
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        // Along an EXACTLY axis the size from super.onMeasure stays; along any other axis the
        // computed minimum is used.
        if (modeW != MeasureSpec.EXACTLY && modeH != MeasureSpec.EXACTLY) {
            setMeasuredDimension(minWidth, minHeight);
        } else if (modeW != MeasureSpec.EXACTLY) {
            setMeasuredDimension(minWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else if (modeH != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), minHeight);
        }
    }

    @Override
    public void removeAllViews() {
        // The caches are cleared together with the children so no stale rectangles or indices
        // remain.
        mChildrenMsg.clear();
        mNoGoneChildren.clear();
        super.removeAllViews();
    }

    @Override
    public void removeView(View view) {
        // Only views that hold a stored rectangle are removed; any other view, including one never
        // measured here, is ignored.
        if (mChildrenMsg.containsKey(view)) {
            mChildrenMsg.remove(view);
            mNoGoneChildren.remove(view);
            super.removeView(view);
        }
    }

    public List<View> getmNoGoneChildren() {
        // Returns the live list itself, which changes with every measure pass.
        return mNoGoneChildren;
    }

    private void writeViewMsg() {
        // currW is the width still free on the current row, starting at the full content width.
        int currW = measuredWidth - getPaddingLeft() - getPaddingRight();
        int currH = 0;
        int newLine = 1;
        int currMaxH = 0;
        int currMaxW = 0;
        int left = 0, top, right = 0, bottom;
        for (int index = 0; index < mNoGoneChildren.size(); index++) {
            View view = mNoGoneChildren.get(index);
            MarginLayoutParams mp = (MarginLayoutParams) view.getLayoutParams();
            int w = mp.leftMargin + view.getMeasuredWidth() + mp.rightMargin;
            // A child wider than the remaining space starts a new row and pushes the finished
            // row's tallest height into currH; e.g. content width 280 with two 150-wide children
            // leaves 130 after the first, so the second wraps.
            if (w > currW) {
                currH += currMaxH;
                currW = measuredWidth - getPaddingLeft() - getPaddingRight();
                currMaxH = 0;
                newLine = 1;
            }
            if (newLine == 1) {
                left = getPaddingLeft() + mp.leftMargin;
                // Before a row starts, the previous row's total width plus padding raises minWidth
                // if it is wider.
                if (currMaxW + getPaddingLeft() + getPaddingRight() > minWidth) minWidth = currMaxW + getPaddingLeft() + getPaddingRight();
                currMaxW = w;
                newLine = 0;
            } else {
                View backView = mNoGoneChildren.get(index - 1);
                MarginLayoutParams lp = (MarginLayoutParams) backView.getLayoutParams();
                // Later children in a row start after the previous child's right edge plus both
                // adjoining margins.
                left += backView.getMeasuredWidth() + lp.rightMargin + mp.leftMargin;
                currMaxW += w;
            }
            // The child sits below all earlier rows, plus the line gap and its own top margin.
            top = getPaddingTop() + currH + mLinePadding + mp.topMargin;
            right = left + view.getMeasuredWidth();
            bottom = top + view.getMeasuredHeight();
            // Row height counts margins and the gap on both sides, e.g. height 40, margins 2+2 and
            // gap 5 give 54.
            int H = mp.topMargin + view.getMeasuredHeight() + mp.bottomMargin + mLinePadding * 2;
            if (H > currMaxH) currMaxH = H;
            currW = currW - w;
            mChildrenMsg.remove(view);
            mChildrenMsg.put(view, new ChildLayoutMsg(left, top, right, bottom));
            // The listener is set again on every measure pass, and the index is looked up at click
            // time, so it matches the current list order.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagItemClickListener != null) {
                        onTagItemClickListener.onTagItemClick(view, mNoGoneChildren.indexOf(view));
                    }
                }
            });
        }
        // The last row is never closed inside the loop, so its width and height are counted here.
        if (currMaxW + getPaddingLeft() + getPaddingRight() > minWidth) minWidth = currMaxW + getPaddingLeft() + getPaddingRight();
        minHeight += currH + currMaxH;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // mChildrenMsg is a HashMap, so children are placed in no fixed order, each from its
        // stored rectangle.
        for (View child : mChildrenMsg.keySet()) {
            // A child stored while visible but GONE now keeps its entry and is skipped.
            if (child.getVisibility() == GONE) continue;
            ChildLayoutMsg msg = mChildrenMsg.get(child);
            child.layout(msg.left, msg.top, msg.right, msg.bottom);
        }
    }

    private static final class ChildLayoutMsg {
        int left;
        int top;
        int right;
        int bottom;

        ChildLayoutMsg(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    // 为 流式布局 添加 MarginLayoutParams 布局.
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public interface OnTagItemClickListener {
        public void onTagItemClick(View v, int position);
    }

    public OnTagItemClickListener getOnTagItemClickListener() {
        return onTagItemClickListener;
    }

    public void setOnTagItemClickListener(OnTagItemClickListener onTagItemClickListener) {
        this.onTagItemClickListener = onTagItemClickListener;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5dp at density 2.75 gives
        // 13.75 + 0.5, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setLinePadding(int linePadding) {
        // The value is in pixels and is only used when the layout next measures.
        this.mLinePadding = linePadding;
    }
}
