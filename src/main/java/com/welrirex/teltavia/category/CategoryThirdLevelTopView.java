/*
 * Shows only the content of category_thirdlevel_top_item: bind ignores its item and position, so
 * nothing in it changes from row to row.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.category_thirdlevel_top_item)
public class CategoryThirdLevelTopView extends FrameLayout implements ItemView<Object> {

    public CategoryThirdLevelTopView(Context context) {
        super(context);
    }

    @Override
    public void bind(Object item, int position) {

    }
}
