/*
 * Blank spacer row for the home list; whatever data it is bound to, bind only paints its root
 * white.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_space_item_view_5dp)
public class HomeListWhiteSpaceView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {


    public HomeListWhiteSpaceView(Context context) {
        super(context);
    }

    @ViewById
    View item_root;

    public void bind(HomeListCommonItemView.ItemDataAdapter itemData) {
        bind(itemData, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemData, int position) {
        // A recycled view gets the same white background again on each bind, and item_root must
        // already have been assigned by HomeListWhiteSpaceView_.
        item_root.setBackgroundResource(R.color.white);
    }
}
