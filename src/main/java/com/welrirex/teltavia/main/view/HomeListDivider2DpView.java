/*
 * A list row whose look comes entirely from the layout named in @EViewGroup, which the
 * AndroidAnnotations-generated subclass inflates; binding reads no item data and only sends the
 * position to LogUtil.logi.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.home_list_divider_2dp_item_view)
public class HomeListDivider2DpView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    public HomeListDivider2DpView(Context context) {
        super(context);
    }


    /**
     * Forwards with -1 as the position for a caller that has none.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter data) {
        bind(data, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
        LogUtil.logi("Robin", "[HomeListDivider2DpView]  bind  position:" + position);
    }
}
