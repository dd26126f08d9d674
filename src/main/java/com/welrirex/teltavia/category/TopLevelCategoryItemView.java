/*
 * A grid cell showing one category label, styled by bind in one of three ways: the "more" entry, a
 * selected item or an unselected item. tvLabel and llTag are assigned by
 * TopLevelCategoryItemView_, whose build methods should be used to create cells.
 */
package com.welrirex.teltavia.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryList;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.toplevel_category_item)
public class TopLevelCategoryItemView extends LinearLayout implements ItemView<CategoryList.CategoryItem> {
    public TopLevelCategoryItemView(Context context) {
        super(context);
    }

    public TopLevelCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLevelCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopLevelCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    TextView tvLabel;
    @ViewById
    LinearLayout llTag;
    /**
     * Value of model.getId() that marks the "more" entry instead of a real category.
     */
    public static final String CATEGORY_LABEL_MORE = "category_label_more";
    @Override
    public void bind(CategoryList.CategoryItem model, int position) {
        tvLabel.setText(model.getName());
        // The constant is the receiver, so a null id does not throw and is treated as an ordinary
        // item.
        if (CATEGORY_LABEL_MORE.equals(model.getId())) {
            // The "more" entry gets an arrow drawable on the right with 5dp of padding, converted
            // to pixels for the current screen density.
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_more, 0);
            tvLabel.setCompoundDrawablePadding(Tool.dip2px(getContext(), 5f));
            tvLabel.setBackgroundDrawable(null);
            tvLabel.setTextColor(getResources().getColor(R.color.main_orange));
            llTag.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            // Both ordinary branches clear the compound drawables, so a view rebound from the
            // "more" entry loses its arrow. The selected state is shown through the llTag
            // background and the text color.
            if (model.isSelected()) {
                tvLabel.setCompoundDrawables(null, null, null, null);
                llTag.setBackgroundColor(getResources().getColor(R.color.main_orange));
                tvLabel.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvLabel.setTextColor(getResources().getColor(R.color.color_black2white));
                tvLabel.setCompoundDrawables(null, null, null, null);
                llTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray2yellow_solid));
            }
        }
    }
}
