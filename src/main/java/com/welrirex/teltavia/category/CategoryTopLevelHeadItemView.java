/*
 * A RelativeLayout row that shows the name of a second-level class entry as a heading. Its layout
 * is inflated and its tvName and llContent fields are assigned only in
 * CategoryTopLevelHeadItemView_, so rows should be created through that subclass's build methods.
 */
package com.welrirex.teltavia.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.CategoryTopLevel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_product_item_title)
public class CategoryTopLevelHeadItemView extends RelativeLayout implements ItemView<CategoryTopLevel.DataBean.ChildrenListBean.Class2NameBean> {
    public CategoryTopLevelHeadItemView(Context context) {
        super(context);
    }

    public CategoryTopLevelHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryTopLevelHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryTopLevelHeadItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Assigned by onViewChanged in CategoryTopLevelHeadItemView_ once the layout is inflated; null
     * before that.
     */
    @ViewById
    RelativeLayout llContent;
    @ViewById
    MyThickableTextView tvName;

    /**
     * position is ignored. tvName must already be assigned or this throws, and the text is shown
     * through setThickText instead of setText.
     */
    @Override
    public void bind(CategoryTopLevel.DataBean.ChildrenListBean.Class2NameBean model, int position) {
        tvName.setThickText(model.getName());
    }
}
