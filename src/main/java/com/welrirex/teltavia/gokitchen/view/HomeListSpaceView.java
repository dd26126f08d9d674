/*
 * List row that acts as a coloured spacer on the kitchen home screen. Binding paints its root view
 * with the colour carried by the item data.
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

@EViewGroup(R.layout.go_kitchen_home_list_space_item_view)
public class HomeListSpaceView extends RelativeLayout implements ItemView<ChefHomeResponse.ItemDataAdapter> {

    @ViewById(R.id.item_root)
    View item_root;

    public HomeListSpaceView(Context context) {
        super(context);
    }


    /**
     * Convenience overload for callers with no list position; it passes -1 to the two-argument
     * bind.
     */
    public void bind(ChefHomeResponse.ItemDataAdapter itemData) {
        bind(itemData, -1);
    }

    @Override
    public void bind(ChefHomeResponse.ItemDataAdapter itemData, int position) {
        // item_root is null until the layout has been inflated, so binding an uninflated instance
        // does nothing rather than failing.
        if (item_root != null) {
            item_root.setBackgroundColor(itemData.getColor());
        }
    }
}
