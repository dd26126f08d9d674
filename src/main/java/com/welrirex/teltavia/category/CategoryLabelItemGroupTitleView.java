/*
 * Row view that shows a label group's title. Its layout is category_label_itemgroup_title, and
 * bind writes the LabelsBean title into tvLabelGroupTitle. The four constructors pass straight to
 * LinearLayout, so the bound field is only filled once a subclass has inflated the layout.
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_label_itemgroup_title)
public class CategoryLabelItemGroupTitleView extends LinearLayout implements ItemView<CategoryLabel.LabelsBean> {
    public CategoryLabelItemGroupTitleView(Context context) {
        super(context);
    }

    public CategoryLabelItemGroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryLabelItemGroupTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryLabelItemGroupTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    TextView tvLabelGroupTitle;

    @Override
    public void bind(CategoryLabel.LabelsBean obj, int index) {
        // The index argument is ignored; the output depends only on the bean's title, and
        // tvLabelGroupTitle must already be bound.
        tvLabelGroupTitle.setText(obj.getTitle());
    }
}
