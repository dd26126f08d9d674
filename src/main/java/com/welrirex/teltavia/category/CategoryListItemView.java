/*
 * Displays one category as a row holding its name, its ename and its photo, with the child views
 * bound from the category_list_item layout.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.service.models.Category;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_list_item)
public class CategoryListItemView extends LinearLayout implements ItemView<Category> {

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvEname;

    @ViewById
    ResizableImageView rivCategoryIcon;


    public CategoryListItemView(Context context) {
        super(context);
    }

    /**
     * The photo goes through ImageLoaderAdapter with the product display options into the
     * resizable icon. The position argument is not used, and the fields are null unless the row
     * was created through CategoryListItemView_.
     */
    @Override
    public void bind(Category category, int i) {
        tvName.setText(category.name);
        tvEname.setText(category.ename);
        ImageLoaderAdapter.displayImage(getContext(), category.photo, rivCategoryIcon, DisplayImageOptionsConfig.product);
    }
}
