/*
 * Lays out tab views in a horizontally scrolling row and reports taps on them. addTabViews
 * replaces the row and, for the equal-width type, sizes every tab from the width given by
 * HardWare.getScreenWidth. Each tab's click listener records its index in mCurIndex and forwards
 * it to the OnTabClickListener. clickTab goes through the same listener with performClick but
 * skips the index already chosen.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;

import java.util.List;

public class HScrollTabView extends HorizontalScrollView {

    private String TAG = "HScrollTabView";
    private LinearLayout mTabLayout;
    private int mSelectedTabIndex;
    private Runnable mTabSelector;
    /**
     * -1 means no tab was chosen since the last add or clear, so clickTab(0) then always fires.
     */
    private int mCurIndex = -1;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Width for tabs added from now on; it is kept across calls, so the equal-distance type reuses
     * whatever was set last, starting at WRAP_CONTENT.
     */
    private int mTabWidth = LayoutParams.WRAP_CONTENT;
    private final int mCriticalTabNum = 3;//临界TAB的数量
    private int mTextSize = -1;
    private int mType = TabType.EqualWidth;
    private OnTabClickListener mOnTabClickListener;

    public HScrollTabView(Context context) {
        this(context, null);
    }

    public HScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = HardWare.getScreenWidth(context);
        mTabLayout = (LinearLayout) inflate(getContext(), R.layout.hscroll_tab_view, this).findViewById(R.id.tabLayout);
        LogUtil.logi(TAG, "HScrollTabView :: this = " + this);
        LogUtil.logi(TAG, "HScrollTabView :: this.getChildAt(0) = " + this.getChildAt(0));
    }

    private void animateToTab(final int position) {
        LogUtil.logi(TAG, "animateToTab position = " + position);
        final View tabView = mTabLayout.getChildAt(position);
        // Only one selector is pending at a time; a new request drops the previous one.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft();
                final int tabWidth = tabView.getWidth();
                int width = getWidth();
                final int sideMargin = (width - tabWidth) / 2;
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    /**
     * A selector still pending is re-posted when the view reattaches and dropped when it detaches.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private int mScreenWidth;

    public void setType(int type) {
        this.mType = type;
    }


    public void addTabViews(List<View> tabList) {
        LogUtil.logi(TAG, "addTabView :: mTextSize = " + mTextSize + ", mTabWidth = " + mTabWidth);
        mTabLayout.removeAllViews();
        mCurIndex = -1;
        int tabListSize = tabList.size();
        // The tabs share the width minus this view's horizontal padding.
        int padding = this.getPaddingLeft() + this.getPaddingRight();
        int screenWidth = mScreenWidth;
        if (TabType.EqualWidth == mType) {// 等宽，平均分
            // More than 3 tabs fit 3.5 to a width, leaving half a tab at the edge, e.g. 308 px
            // each for 1080 px with no padding. One to 3 tabs split it evenly, e.g. 540 px for
            // two, and an empty list leaves mTabWidth unchanged.
            if (tabListSize > mCriticalTabNum) {
                mTabWidth = (int) ((screenWidth - padding) / 3.5);
            } else if (tabListSize > 0) {
                mTabWidth = (screenWidth - padding) / tabListSize;
            }
        }
        int pos = 0;
        for (View view : tabList) {
            addTabView(pos, view);
            pos++;
        }
    }

    /**
     * 添加一个tab页签
     *
     * @param tabView
     */
    public void addTabView(final int pos, View tabView) {
        LogUtil.logi(TAG, "addTabView tabView = " + tabView);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "tabView onClick :: ");
                // pos is fixed when the tab is added, so it stays that tab's index in this row.
                mCurIndex = pos;
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(v, pos);
                }
            }
        });
        // Each tab gets the mTabWidth current when it is added and wraps its height.
        LayoutParams tvParams = new LayoutParams(mTabWidth, LayoutParams.WRAP_CONTENT);
        mTabLayout.addView(tabView, tvParams);
    }

    /**
     * 清空tabView
     */
    public void clearViews() {
        if (mTabLayout != null) {
            mTabLayout.removeAllViews();
        }
        mCurIndex = -1;
    }

    /**
     * 获取tab页签数量
     *
     * @return
     */
    public int getTabSize() {
        if (mTabLayout != null) {
            return mTabLayout.getChildCount();
        }
        return 0;
    }

    /**
     * 直接点击tabView
     *
     * @param pos
     */
    public void clickTab(int pos) {
        // The index already chosen is ignored; an index with no child gives null and does nothing.
        if (mCurIndex == pos) {// 避免重复点击
            return;
        }
        if (mTabLayout != null) {
            View tabView = mTabLayout.getChildAt(pos);
            if (tabView != null) {
                // performClick runs the listener set in addTabView, which updates mCurIndex and
                // notifies the tab listener.
                tabView.performClick();
            }
        }
    }

    /**
     * 设置tab页签点击事件监听器
     *
     * @param onTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    public interface TabType {
        int EqualDistance = 0x1;// 等间距
        int EqualWidth = 0x2;// 等宽
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }
}
