/*
 * Divider row in the kitchen home list whose only job is to tint its root view with the colour
 * carried by the bound item.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_list_divider_item_view)
public class GoKitchenHomeListDividerView extends RelativeLayout implements ItemView<ChefHomeResponse.ItemDataAdapter> {
    @ViewById
    View item_root;

    public GoKitchenHomeListDividerView(Context context) {
        super(context);
    }


    /**
     * Overload for callers without a position; -1 is passed because the position is not used.
     */
    public void bind(ChefHomeResponse.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }
    @Override
    public void bind(ChefHomeResponse.ItemDataAdapter itemDataAdapter, int position) {
        // item_root stays null until the layout has been inflated and its views bound, so a bind
        // before that changes nothing.
        if (item_root != null) {
            item_root.setBackgroundColor(itemDataAdapter.getColor());
        }
    }

}
