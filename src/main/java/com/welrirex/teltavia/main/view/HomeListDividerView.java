/*
 * A divider row with no data: its look comes from the layout in @EViewGroup, inflated by the
 * AndroidAnnotations-generated subclass, and both bind overloads leave the view unchanged.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.home_list_divider_item_view)
public class HomeListDividerView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    public HomeListDividerView(Context context) {
        super(context);
    }


    /**
     * Forwards with -1 for a caller that has no position.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter data) {
        bind(data, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
    }
}
