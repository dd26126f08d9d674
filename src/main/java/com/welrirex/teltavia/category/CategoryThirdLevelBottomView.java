/*
 * Category list item view for category_thirdlevel_bottom_item; bind leaves it unchanged for any
 * item and position.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.category_thirdlevel_bottom_item)
public class CategoryThirdLevelBottomView extends FrameLayout implements ItemView<Object> {
    public CategoryThirdLevelBottomView(Context context) {
        super(context);
    }

    @Override
    public void bind(Object item, int position) {

    }
}
