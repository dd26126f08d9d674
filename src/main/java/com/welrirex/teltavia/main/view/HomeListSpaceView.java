/*
 * Fills a spacer row in the home list with the color string supplied by the adapter. A color that
 * is absent or fails to parse falls back to white.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_space_item_view)
public class HomeListSpaceView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById
    View item_root;

    public HomeListSpaceView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {

        String bgColor = adapter.getSpaceColor();
        LogUtil.logi("Robin", "[HomeListSpaceView]  bind  bgColor:" + bgColor);
        // Color.parseColor accepts strings such as "#F5F5F5" or "#80FF0000"; a malformed value
        // like "F5F5F5" throws IllegalArgumentException, which the catch turns into white.
        if (Tool.isEffective(bgColor)) {
            try {
                int bgColorInt = Color.parseColor(bgColor);
                item_root.setBackgroundColor(bgColorInt);
            } catch (Exception e) {
                item_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }else {
            // An empty or missing color also gives white, so a reused spacer never keeps a
            // previous color.
            item_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

    }
}
