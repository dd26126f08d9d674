/*
 * Builds a vertical, scrollable column of text tabs from a list of names, with a one-pixel divider
 * after each tab, and tracks which tab is selected. Callers set names with setTabNames, plus an
 * optional style and listener, then call notifyDataSetChanged. That call measures every name to
 * find a common width, rebuilds the tab and divider views, and selects a tab. Selecting a tab by
 * tap, clickTab or setCurrentItem marks its view selected, reports the change to the listener and
 * posts a runnable that smooth-scrolls the ScrollView to center that tab. Tabs and dividers
 * alternate in one layout, so tab i sits at child index 2 * i.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可以垂直滚动的tabbar
 */
public class VScrollTabPageIndicator extends LinearLayout {

    private String TAG = "VScrollTabBar";
    private LinearLayout mTabLayout;
    private ScrollView mScrollView;
    private View imgArrowLeft;
    private View imgArrowRight;
    /**
     * Shared width given to every tab. It starts as WRAP_CONTENT (-2), so the first measured width
     * replaces it, and it only grows, keeping the widest name seen across rebuilds.
     */
    private int mTabMaxWidth = LayoutParams.WRAP_CONTENT;
    /**
     * Pending scroll-to-tab runnable. It stays non-null until it runs, so a detach and reattach
     * can post it again.
     */
    private Runnable mTabSelector;
    private OnTabClickListener mTabClickListener;
    /**
     * -1 means nothing is selected yet; setCurrentItem checks this to skip the unSelected
     * callback.
     */
    private int mSelectedTabIndex = -1;
    private Style mStyle = Style.Category;
    /**
     * Names are held as Object, and notifyDataSetChanged casts each one back to String.
     */
    private List<Object> tabNames;

    public VScrollTabPageIndicator(Context context) {
        this(context, null);
    }

    public VScrollTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.vscroll_tabpage_indicator, this);
        mScrollView = ((ScrollView) view.findViewById(R.id.scrollview));
        mTabLayout = ((LinearLayout) view.findViewById(R.id.tabLayout));
        imgArrowLeft = view.findViewById(R.id.img_arrow_left);
        imgArrowRight = view.findViewById(R.id.img_arrow_right);

        if (mStyle == Style.Offline) {
            mScrollView.setBackgroundResource(R.drawable.bg_offline_tab_item_nor2);
        }
    }

    /**
     * Notify the indicator that the tab list has changed.
     */
    public void notifyDataSetChanged() {
        // Defaults to selecting the first tab.
        notifyDataSetChanged(0);
    }

    /**
     * Notify the indicator that the tab list has changed.
     */
    public void notifyDataSetChanged(int selectedIndex) {
        // Old views are removed before the null check, so a null name list leaves the indicator
        // empty.
        clearViews();
        if (tabNames == null) {
            return;
        }
        // Must run before any tab is added, because addTabView reads mTabMaxWidth for each tab's
        // width.
        trim2(tabNames);

        final int count = tabNames.size();
        for (int i = 0; i < count; i++) {
            String tabName = (String) tabNames.get(i);
            if (tabName == null) {
                tabName = "";
            }
            // Each tab, the last included, is followed by a divider, so three names yield six
            // children.
            addTabView(i, tabName, (i == count - 1));
            addDividerView();
        }
        // Selection runs after the views exist, so the matching child can be marked and scrolled
        // to; it also fires the listener callbacks.
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Measures each name in a throwaway item view styled the same way addTabView will style it, so
     * the measured width matches the real tab. Example: widths 80, 120 and 100 raise a smaller
     * mTabMaxWidth to 120.
     */
    private void trim2(List<Object> fragmentList) {
        for (Object tabName : fragmentList){
            View v = LayoutInflater.from(getContext()).inflate(R.layout.vscroll_tabpage_item, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView textView = (TextView) v.findViewById(R.id.tvTabName);
            if (mStyle == Style.Offline) {
                textView.setTextColor(getResources().getColorStateList(R.color.color_gray_to_orange));
                v.setBackgroundResource(R.drawable.bg_offline_tab_item);
                textView.setEms(1);
            }
            textView.setText((String) tabName);
            int width = ViewUtil.getViewWidth(v);
            LogUtil.logi(TAG, "addTabView width = " + width);
            if (mTabMaxWidth < width) {
                mTabMaxWidth = width;
                LogUtil.logi(TAG, "addTabView mTabMaxWidth = " + mTabMaxWidth);
            }
        }
    }


    /**
     * 设置当前项.
     *
     * @param item 项索引
     */
    public void setCurrentItem(int item) {
        LogUtil.logi(TAG, "setCurrentItem :: index = " + item);
        // The old tab is reported unselected before the new one is reported selected, even when
        // item equals the current index, so reselecting fires both callbacks.
        if (mTabClickListener != null && mSelectedTabIndex >= 0) {
            mTabClickListener.unSelected(mSelectedTabIndex);
        }
        mSelectedTabIndex = item;
        if (mTabClickListener != null) {
            mTabClickListener.selected(item);
        }
        int tabCount = mTabLayout.getChildCount();
        // Steps by two to visit only tab views and skip the dividers at odd indices, so item 3 is
        // child 6. An out-of-range item selects no child and does not scroll.
        for (int i = 0; i < tabCount; i=i+2) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item * 2);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item * 2);
            }
        }
    }

    /**
     * 设置当前项.
     *
     * @param item 项索引
     */
    public void setCurrentItem2(int item) {
        // Makes the same view update as setCurrentItem but fires no listener callbacks.
        LogUtil.logi(TAG, "setCurrentItem :: index = " + item);
        mSelectedTabIndex = item;
        int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i=i+2) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item*2);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item*2);
            }
        }
    }

    /**
     * 获取当前项.
     */
    public int getSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    /**
     * position is a child index that the caller has already doubled. Any pending scroll is
     * cancelled, so only the latest selection scrolls.
     */
    private void animateToTab(final int position) {
        LogUtil.logi(TAG, "animateToTab position = " + position);
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Lines the tab's center up with this view's center: tab top 500, view height 800
                // and tab height 100 give 500 - 350 = 150. Running in a posted runnable lets
                // layout finish, so new tabs have positions.
                final int tabTop = tabView.getTop() - (VScrollTabPageIndicator.this.getHeight() - tabView.getHeight()) / 2;
                mScrollView.smoothScrollTo(0, tabTop);
                // Cleared only once it has run, so a scroll removed by a detach before it ran is
                // posted again in onAttachedToWindow.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            // The field is kept, so the scroll can be posted again on reattach.
            removeCallbacks(mTabSelector);
        }
    }

    private void addTabView(final int pos, CharSequence text, boolean isLast) {
        LogUtil.logi(TAG, "addTabView text = " + text);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vscroll_tabpage_item, null);
        v.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // pos is captured for each tab, so a tap goes through setCurrentItem, listener
                // callbacks included.
                setCurrentItem(pos);
            }
        });

        TextView textView = (TextView) v.findViewById(R.id.tvTabName);

        if (mStyle == Style.Offline) {
            textView.setTextColor(getResources().getColorStateList(R.color.color_gray_to_orange));
            v.setBackgroundResource(R.drawable.bg_offline_tab_item);
            textView.setEms(1);
        }
        textView.setText(text);

        // Every tab gets the width found by trim2, so all tabs in the column are equally wide.
        LayoutParams params = new LayoutParams(mTabMaxWidth, LayoutParams.WRAP_CONTENT);
        mTabLayout.addView(v, params);
    }

    private void addDividerView() {
        LogUtil.logi(TAG, "addDividerView :: ");
        View v = LayoutInflater.from(getContext()).inflate(R.layout.common_divide_line_horizontal, null);
        v.setBackgroundColor(getResources().getColor(R.color.frame_gray));
        // Full width, one pixel tall.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        mTabLayout.addView(v, params);
    }

    public void clearViews() {
        if (mTabLayout != null) {
            mTabLayout.removeAllViews();
        }
    }

    private void updateArrow() {
        int tabCount = mTabLayout.getChildCount();
        if (tabCount == 0) {
            imgArrowLeft.setVisibility(INVISIBLE);
            imgArrowRight.setVisibility(INVISIBLE);
            return;
        }
        View firstTab = mTabLayout.getChildAt(0);
        if (mScrollView.getScrollX() > firstTab.getPaddingLeft()) {
            imgArrowLeft.setVisibility(VISIBLE);
        }
        else {
            imgArrowLeft.setVisibility(INVISIBLE);
        }

        View lastTab = mTabLayout.getChildAt(tabCount - 1);
        if (mScrollView.getScrollX() + mScrollView.getWidth() < lastTab.getRight() - lastTab.getPaddingRight()) {
            imgArrowRight.setVisibility(VISIBLE);
        }
        else {
            imgArrowRight.setVisibility(INVISIBLE);
        }
    }

    public int getTabSize() {
        // Dividers are counted too, so three tabs report 6.
        return mTabLayout != null ? mTabLayout.getChildCount() : 0;
    }


    public void clickTab(int position) {
        // Asking for the tab that is already selected does nothing, so no callbacks fire.
        if (mSelectedTabIndex == position) {
            return;
        }
        if (mTabLayout != null) {
            // performClick runs the tab's click listener, which calls setCurrentItem.
            View tabView = mTabLayout.getChildAt(position * 2);
            if (tabView != null) {
                tabView.performClick();
            }
        }
    }

    /**
     * 设置 tab名字
     *
     * @param names
     */
    public void setTabNames(List<String> names) {
        // A null list keeps the previous names. New names show only after the next
        // notifyDataSetChanged.
        if (names == null) {
            return;
        }
        if (tabNames == null) {
            tabNames = new ArrayList<>();
        } else {
            tabNames.clear();
        }
        Object[] objects = names.toArray();
        tabNames.addAll(Arrays.asList(objects));
    }

    /**
     * Tab样式.
     */
    public enum Style {
        Category, Offline
    }

    public interface OnTabClickListener {
        void unSelected(int position);

        void selected(int position);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mTabClickListener = listener;
    }

    /**
     * Read when tab views are built, so it must be set before notifyDataSetChanged to affect them.
     */
    public void setStyle(Style style) {
        this.mStyle = style;
    }
}
