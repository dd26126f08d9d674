/*
 * Shows a row of segment tabs inside the home list, one child per segment, and keeps track of
 * which tab is selected. bind reads the segments and the selected index from the adapter and
 * updates or creates the tab views. A click moves the selection, writes the new index back into
 * the adapter so it persists across rebinds, and notifies the owner. The subtitle visibility
 * chosen by setSubTitleVisibility is stored and applied again by later binds.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页列表中的分段 tab
 */
@EViewGroup(R.layout.home_list_tab_item_view)
public class HomeListTabView extends FrameLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    LinearLayout root;

    /**
     * Position of the selected tab among root's children, taken from the adapter on bind and
     * changed by clicks.
     */
    private int selectedIndex = 0;

    private OnTabClickListener mOnTabClickListener;
    private HomeListCommonItemView.ItemDataAdapter adapter;
    /**
     * Subtitle visibility applied to every tab during bind, kept so rebinding does not undo
     * setSubTitleVisibility.
     */
    private int visibility = View.VISIBLE;

    public HomeListTabView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        this.bind(adapter, -1);
    }

    /**
     * Existing tab children are reused by position, and only missing ones are inflated. Each has
     * width 0 and weight 1 so the tabs share the row equally. Children past the new list's length
     * are removed.
     */
    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {
        this.adapter = adapter;
        List<HomeResponse.Segment> list = adapter.getSegments();
        // A null segment list returns early, so the tabs from the previous bind stay on screen.
        if (list == null)
            return;
        selectedIndex = adapter.getIndex();
        int index = 0;
        View view;
        for (final HomeResponse.Segment segment : list) {
            view = root.getChildAt(index);
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_list_tab_child_item_view, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                root.addView(view);
            }
            ((TextView) (view.findViewById(R.id.tvText))).setText(segment.getTitle());
            final TextView tvSubTitle = (TextView) (view.findViewById(R.id.tvSubText));
            if (Tool.isEffective(segment.getSub_title())) {
                tvSubTitle.setText(segment.getSub_title());
                // The button background is set only when a subtitle exists; otherwise it is
                // cleared, though the stored text is left in place.
                tvSubTitle.setBackgroundResource(R.drawable.selector_button_white_2_green);
            }else {
                tvSubTitle.setBackgroundResource(0);
            }
            tvSubTitle.setVisibility(visibility);
            updateView(view, selectedIndex == index);
            view.setTag(index);
            final int finalIndex = index;
            // The click handler first unselects the old tab, then selects the clicked one, and
            // reports whether the index actually changed; clicking the selected tab again still
            // notifies, with changed false.
            view.setOnClickListener(clickedView -> {
                boolean changed = selectedIndex != finalIndex;
                updateView(root.getChildAt(selectedIndex), false);
                updateView(clickedView, true);
                selectedIndex = finalIndex;
                adapter.setIndex(selectedIndex);
                if (mOnTabClickListener != null)
                    mOnTabClickListener.onClick(segment, finalIndex, changed);
            });
            index++;
        }
        // For example, 3 segments over 5 existing children removes 2 views starting at index 3.
        if (root.getChildCount() > index) {
            root.removeViews(index, root.getChildCount() - index);
        }
    }

    private void updateView(View view, boolean selected) {
        view.setSelected(selected);
        TextView textView = (TextView) view.findViewById(R.id.tvText);
        if (selected) {
            textView.setTextSize(14f);
        }else {
            textView.setTextSize(14f);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Clicking in code runs the same handler as a user tap, including the adapter update and the
     * listener; an index with no tab does nothing.
     */
    public void onTapClick(int index) {
        View view = root.getChildAt(index);
        if (view != null) {
            view.performClick();
        }
    }

    public HomeListCommonItemView.ItemDataAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stores the value for later binds and applies it to every existing tab now.
     */
    public void setSubTitleVisibility(int visibility) {
        this.visibility = visibility;
        int numTab = root.getChildCount();
        View view;
        for (int i = 0; i < numTab; i++) {
            view = root.getChildAt(i);
            if (view != null) {
                TextView tvSubTitle = (TextView) (view.findViewById(R.id.tvSubText));
                tvSubTitle.setVisibility(visibility);
            }
        }
    }

    /**
     * 获取第一个子项副标题的显示状态
     * @return 显示状态，没有子项时返回 -1
     */
    public int getSubTitleVisibility() {
        int numTab = root.getChildCount();
        View view;
        for (int i = 0; i < numTab; i++) {
            view = root.getChildAt(i);
            if (view != null) {
                TextView tvSubTitle = (TextView) (view.findViewById(R.id.tvSubText));
                return tvSubTitle.getVisibility();
            }
        }
        return -1;
    }

    /**
     * Null when nothing is bound, the list is missing, or the stored index is past the list's end.
     */
    public HomeResponse.Segment getCurSegment() {
        if (adapter == null)
            return null;
        List<HomeResponse.Segment> list = adapter.getSegments();
        if (list == null)
            return null;
        if (selectedIndex >= list.size())
            return null;
        return list.get(selectedIndex);
    }

    public interface OnTabClickListener {
        void onClick(HomeResponse.Segment segment, int index, boolean changed);
    }

}
