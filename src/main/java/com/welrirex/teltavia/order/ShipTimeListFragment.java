/*
 * Shows a picker of delivery time slots: a tab strip on the left lists the distinct date keys,
 * each with an optional tag after "&", and the list on the right shows the slots for the chosen
 * date. The host passes the slots through setOrderDateList before the views are bound. init then
 * builds tabNames from them, picks a default date and filters the adapter to that date. Tab clicks
 * refilter the list, and scrolling by touch moves the tab highlight. Tapping an enabled slot
 * reports it to the OnSelectedListener and closes the dialog or goes back.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.indicator.ShipTimeTabIndicator;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The subclass ending in an underscore inflates this layout, injects the views and the from/title
 * arguments, then calls init.
 */
@EFragment(R.layout.order_pay_type_list_frag)
public class ShipTimeListFragment extends FragmentBase {

    @ViewById
    StickyListHeadersListView stickyListHeadersListView;
    @ViewById
    ShipTimeTabIndicator svMenuLeft;
    @ViewById
    View llLoading;
    @ViewById
    TextView tvDoAlert;
    @ViewById
    RelativeLayout llTop;

    /**
     * Compared with the simple names of OrderEditFragment_ and OrderRecycleFragment_; a match
     * switches the fragment to the bottom pop-up style with its own top bar.
     */
    @FragmentArg
    String from;
    /**
     * Shown in the custom top bar in pop-up mode; the tab-building loop in init declares a local
     * with the same name.
     */
    @FragmentArg
    String title;
    private SimpleStickyAdapter simpleStickyAdapter;

    /**
     * May be null; in that case any row tap just closes the picker without reporting anything.
     */
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Held by reference from setOrderDateList; when it is null, init builds no tabs and filtering
     * does nothing.
     */
    List<OrderPackage.OrderTime> orderDateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be applied before the dialog is created, which is why this check sits in
        // onCreate rather than in init.
        if (OrderEditFragment_.class.getSimpleName().equals(from) || OrderRecycleFragment_.class.getSimpleName().equals(from)) {
            setStyle(STYLE_NO_TITLE, 0);
        }
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  title:" + title);
        // Both calls must come before the tab building below, because filterIndicatorBySecondClass
        // fills simpleStickyAdapter, which initTimeList creates.
        initMenuLeft();
        initTimeList();

        // The alert text comes from preferences and is only shown when it is non-empty; otherwise
        // its visibility is left as the layout sets it.
        if (!TextUtils.isEmpty(myPref.no_need_transport().get())) {
            tvDoAlert.setText(myPref.no_need_transport().get());
            tvDoAlert.setVisibility(View.VISIBLE);
        }

        if (OrderEditFragment_.class.getSimpleName().equals(from) || OrderRecycleFragment_.class.getSimpleName().equals(from)) {
            initBottomPopStyle(0);
            llTop.setVisibility(View.VISIBLE);
            MyThickableTextView tvTitle = (MyThickableTextView) llTop.findViewById(R.id.tvTitle);
            tvTitle.setThickText(title);
            llTop.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the dialog's back handling, so closing here behaves like
                    // pressing back.
                    if (getDialog() != null) {
                        getDialog().onBackPressed();
                    }
                }
            });
        } else {
            llTop.setVisibility(View.GONE);
        }

        // Example: slots with keys A (tag "x"), A (tag "x") and B (no tag) give the tabs ["A&x",
        // "B"]; the contains check drops the repeat but keeps insertion order.
        if (orderDateList != null) {
            //获取左边的tab的列表
            String defaultTitle = "";
            for (int i = 0; i < orderDateList.size(); i++) {
                OrderPackage.OrderTime orderTime = orderDateList.get(i);
                String title = orderTime.getOrderDate().buildKeyFormat();
                // If several slots are flagged selected, the last one wins the default.
                if (orderTime.isSelected()) {
                    defaultTitle = title;
                }
                String name = orderTime.getTag();
                if (Tool.isEffective(name)) {
                    title += "&" + name;
                }

                if (!tabNames.contains(title)) {
                    tabNames.add(title);
                }
            }
            LogUtil.logi(TAG, "init  title:" + defaultTitle);

            svMenuLeft.setTabNames(tabNames);
            svMenuLeft.notifyDataSetChanged();
            // Fallback: the first slot that is neither can-not-default nor disabled; if there is
            // none, no default is applied and the list stays empty until a tab is clicked.
            if (TextUtils.isEmpty(defaultTitle)) {
                for (int j = 0; j < orderDateList.size(); j++) {
                    OrderPackage.OrderTime orderTime = orderDateList.get(j);
                    if (orderTime.isCanNotDefault() || orderTime.isDisable()) {
                        continue;
                    }
                    defaultTitle = orderTime.getOrderDate().buildKeyFormat();
                    break;
                }

            }
            if (!TextUtils.isEmpty(defaultTitle)) {
                // The tab highlight is applied after a 500 ms UI-thread delay, while the list is
                // filtered right away.
                setDefaultPostion(defaultTitle);
                filterIndicatorBySecondClass(defaultTitle);
            }
        }
    }

    /**
     * Runs on the UI thread 500 ms after the call; by then onDestroyView may have cleared
     * svMenuLeft, hence the null check.
     */
    @UiThread(delay = 500)
    void setDefaultPostion(String title) {
        LogUtil.logi(TAG, "setDefaultPostion  title:" + title);
        LogUtil.logi(TAG, "setDefaultPostion  svMenuLeft:" + svMenuLeft);
        if (svMenuLeft == null) {
            return;
        }
        int tabPosition = getPositionBySecondClassName(title);
        LogUtil.logi(TAG, "setDefaultPostion  tabPositioin:" + tabPosition);
        if (tabPosition > -1) {
            svMenuLeft.setCurrentItem2(tabPosition);
        }
    }

    private void initMenuLeft() {
        svMenuLeft.setTabColorResId(R.color.color_gray2orange);
        svMenuLeft.setGrayBg(true);
        // The tab name is turned back into the bare date key, because slots are matched on
        // buildKeyFormat without the tag.
        svMenuLeft.setOnTabClickListener(new ShipTimeTabIndicator.OnTabClickListener() {
            @Override
            public void selected(int tabPosition) {
                String key = tabNames.get(tabPosition);
                if (key.contains("&")) {
                    key = key.split("&")[0];
                }
                filterIndicatorBySecondClass(key);
            }

            @Override
            public void unSelected(int tabPosition) {
            }
        });
    }

    /**
     * Keeps, in their original order, the slots whose date key equals title, and notes where the
     * selected slot sits in that filtered list. Example: keys [A, B, A*, A] (* = selected) with
     * title A give [A, A*, A] and selectedIndex 1.
     */
    private void filterIndicatorBySecondClass(String title) {
        if (orderDateList == null) return;

        int size = orderDateList.size();
        List<OrderPackage.OrderTime> tempList = new ArrayList<>();

        int count = 0;
        int selectedIndex = -1;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(title, orderDateList.get(i).getOrderDate().buildKeyFormat())) {
                tempList.add(orderDateList.get(i));
                count++;
                if (orderDateList.get(i).isSelected())
                    selectedIndex = count - 1;
            }
        }
        // getAll returns the adapter's own list, so clearing it empties the adapter directly
        // before the new slots are added.
        simpleStickyAdapter.getAll().clear();
        simpleStickyAdapter.notifyDataSetChanged();
        simpleStickyAdapter.addAll(tempList);
        simpleStickyAdapter.notifyDataSetChanged();
        // The list scrolls only when the chosen date holds a selected slot.
        if (selectedIndex > -1) {
            stickyListHeadersListView.smoothScrollToPosition(selectedIndex);
        }
    }

    /**
     * Set to true on the first touch of the list and not reset anywhere here; until then,
     * scrolling never moves the tab highlight.
     */
    private boolean isTouchScroll = false;

    private void initTimeList() {

        simpleStickyAdapter = new SimpleStickyAdapter(getContext());
        // getHeaderId puts every row in one group with a zero-height header, so the sticky list
        // works as a plain list.
        stickyListHeadersListView.setAreHeadersSticky(false);
        stickyListHeadersListView.setVerticalScrollBarEnabled(false);
        stickyListHeadersListView.setDrawingListUnderStickyHeader(false);
        stickyListHeadersListView.setAdapter(simpleStickyAdapter);
        stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSelectedListener != null) {
                    OrderPackage.OrderTime orderTime = (OrderPackage.OrderTime) parent.getItemAtPosition(position);
                    // A slot is reported and the picker closed only when getDisable is literally
                    // "undisable" and the row is not a group title; otherwise the tap is ignored
                    // and the picker stays open.
                    if (TextUtils.equals("undisable", orderTime.getDisable()) && !orderTime.isGroupTitle()) {
                        mOnSelectedListener.onSelected(orderTime);
                        if (getDialog() != null) {
                            getDialog().dismiss();
                        } else {
                            back();
                        }
                    }
                } else {
                    // With no listener, any tap closes the picker whatever row was hit.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    } else {
                        back();
                    }
                }
            }
        });

        stickyListHeadersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Holds the last scroll state so onScroll can tell an active scroll from an idle one.
            private int mScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (svMenuLeft == null) {
                    return;
                }
                int visibility = svMenuLeft.getVisibility();
                if (visibility != View.VISIBLE) {
                    return;
                }
                int tabPosition = -1;
                // getItem returns null past the end of the list, which guards the cast below when
                // the list is empty or shrinking.
                if (simpleStickyAdapter.getCount() > 0 && simpleStickyAdapter.getItem(firstVisibleItem) != null) {
                    OrderPackage.OrderTime firstVisibleItemTime = (OrderPackage.OrderTime) simpleStickyAdapter.getItem(firstVisibleItem);
                    String title = firstVisibleItemTime.getOrderDate().buildKeyFormat();//当前块组的标题

                    tabPosition = getPositionBySecondClassName(title);
                }
                // The tab moves only when the first visible slot's date maps to a different tab
                // while a scroll is in progress and the list has been touched.
                if (tabPosition > -1 && tabPosition != svMenuLeft.getSelectedTabIndex()) {
                    if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isTouchScroll) {
                        svMenuLeft.setCurrentItem2(tabPosition);
                    }
                }
            }
        });
        stickyListHeadersListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isTouchScroll = true;
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }


    /**
     * Ordered, duplicate-free tab labels in the form "date" or "date&tag"; the position in this
     * list is the tab index the indicator uses.
     */
    private List<String> tabNames = new ArrayList<>();

    /**
     * Matches the date key against the part of each tab name before the first "&", so a tab named
     * "date&tag" is found by "date". Returns -1 when absent.
     */
    private int getPositionBySecondClassName(String title) {
        // Returns the first match, e.g. tabs ["A&x", "B"] give 1 for "B" and -1 for "C".
        for (int i = 0; i < tabNames.size(); i++) {
            if (TextUtils.equals(title, tabNames.get(i).split("&")[0])) return i;
        }
        return -1;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Must be called before the views are bound, because init reads the list only once when it
     * builds the tabs.
     */
    public void setOrderDateList(List<OrderPackage.OrderTime> orderDateList) {
        this.orderDateList = orderDateList;
    }

    @Override
    protected CharSequence getTitle() {
        return "配送时间";
    }

    /**
     * Keeps its own slot list; the base getView builds rows with ShipTimeItemView_. Header methods
     * give a single, invisible group.
     */
    public class SimpleStickyAdapter extends MyArrayAdapter implements StickyListHeadersAdapter {
        private List<OrderPackage.OrderTime> orderTimeList = new ArrayList<>();

        public SimpleStickyAdapter(Context context) {
            super(context);
        }

        /**
         * Returns the live backing list; callers that change it must call notifyDataSetChanged
         * themselves.
         */
        public List<OrderPackage.OrderTime> getAll() {
            return orderTimeList;
        }

        /**
         * None of the add methods notify the list view.
         */
        public void addItem(int i, OrderPackage.OrderTime s) {
            orderTimeList.add(i, s);
        }

        public void addItem(OrderPackage.OrderTime s) {
            orderTimeList.add(s);
        }

        @Override
        public void addAll(Collection collection) {
            orderTimeList.addAll(collection);
        }

        @Override
        public int getCount() {
            return orderTimeList == null ? 0 : orderTimeList.size();
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range positions return null instead of throwing, which onScroll relies on.
            if (orderTimeList != null && i < orderTimeList.size()) {

                return orderTimeList.get(i);
            }
            return null;
        }

        @Override
        protected ShipTimeItemView build(Context context) {
            return ShipTimeItemView_.build(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(getContext());
            // Zero height keeps the one shared header from taking any space.
            textView.setHeight(0);
            return textView;
        }

        @Override
        public long getHeaderId(int position) {
            // The same id for every row puts all rows under one header.
            return 0;
        }

        class HeaderViewHolder {
            TextView text;
        }


        @Override
        public long getItemId(int i) {
            // The row position is used as the id.
            return i;
        }
    }

    /**
     * Receives the slot the user tapped, after the enabled and not-a-group-title checks in
     * onItemClick.
     */
    public interface OnSelectedListener {
        void onSelected(OrderPackage.OrderTime orderTime);
    }


}
