/*
 * Cell view for one category label, with the category_label_item layout. bind picks one of three
 * looks. The look for the item whose id is CATEGORY_LABEL_MORE has a trailing arrow drawable,
 * orange text and a white tag background. Selected items get white text on orange, and the rest
 * get dark text on the gray drawable background.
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
import com.welrirex.teltavia.service.models.CategoryLabel;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_label_item)
public class CategoryLabelItemView extends LinearLayout implements ItemView<CategoryLabel.CategoryLabelItem> {

    /**
     * Marker id for the extra "more" entry that CategoryLabelTitleView appends; items with this id
     * get the special look.
     */
    public static final String CATEGORY_LABEL_MORE = "category_label_more";

    public CategoryLabelItemView(Context context) {
        super(context);
    }

    public CategoryLabelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryLabelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryLabelItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    TextView tvLabel;

    @ViewById
    LinearLayout llTag;

    @Override
    public void bind(CategoryLabel.CategoryLabelItem obj, int index) {
        tvLabel.setText(obj.getName());
        // The marker is checked first, so an item with this id gets this look even if it is also
        // marked selected.
        if(CATEGORY_LABEL_MORE .equals(obj.getId())){
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_more, 0);
            // The gap between text and drawable comes from Tool.dip2px applied to 5.
            tvLabel.setCompoundDrawablePadding(Tool.dip2px(getContext(), 5));
            tvLabel.setBackgroundDrawable(null);
            tvLabel.setTextColor(getResources().getColor(R.color.main_orange));
            llTag.setBackgroundColor(getResources().getColor(R.color.white));

        }else if (obj.isSelected()) {
            // Clears any compound drawable left by an earlier bind as the "more" entry, since a
            // view instance can be bound again.
            tvLabel.setCompoundDrawables(null,null,null,null);
            llTag.setBackgroundColor(getResources().getColor(R.color.main_orange));
            tvLabel.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Neither selected nor the marker: default text color and the gray drawable background
            // on the tag container.
            tvLabel.setTextColor(getResources().getColor(R.color.color_black2white));
            tvLabel.setCompoundDrawables(null,null,null,null);
            llTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray2yellow_solid));
        }
    }
}
