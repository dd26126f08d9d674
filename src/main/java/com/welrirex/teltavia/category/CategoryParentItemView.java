/*
 * Shows a parent category as a single row holding its name, read from a CategoryList.CategoryItem,
 * with the name TextView bound from category_parent_list_item.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_parent_list_item)
public class CategoryParentItemView extends LinearLayout implements ItemView<CategoryList.CategoryItem> {

    @ViewById
    TextView tvName;

    public CategoryParentItemView(Context context) {
        super(context);
    }

    public CategoryParentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryParentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CategoryParentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the name is shown and the position argument is ignored. tvName stays null until the
     * view's layout has been inflated, so rows must come from CategoryParentItemView_.build or
     * from XML.
     */
    @Override
    public void bind(CategoryList.CategoryItem categoryItem, int i) {
        tvName.setText(categoryItem.getName());
    }




}
