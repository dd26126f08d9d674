/*
 * Header row that shows a chef's picture, name and description taken from a CookChefAdapter. The
 * annotation framework fills the three view fields from the layout before any bind, and bind
 * copies the chef info into those views.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookChefAdapter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.go_kitchen_cook_chef_head_item)
public class GokitchenCookChefHeadItemView extends RelativeLayout implements ItemView<CookChefAdapter> {
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_decs;
    @ViewById
    ImageView iv_head;

    public GokitchenCookChefHeadItemView(Context context) {
        super(context);
    }

    public GokitchenCookChefHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GokitchenCookChefHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null item returns at once and leaves the earlier picture and text in place. A non-null
     * item must carry chef info, because getChefInfo() is read three times without a check.
     */
    public void bind(CookChefAdapter item) {
        if (item == null)
            return;
        ImageLoaderAdapter.displayImage(getContext(), item.getChefInfo().getUser_pic(), iv_head, DisplayImageOptionsConfig.colorBgHome);
        tv_title.setText(item.getChefInfo().getName());
        tv_decs.setText(item.getChefInfo().getDesc());
    }

    @Override
    public void bind(CookChefAdapter item, int position) {

    }
}
