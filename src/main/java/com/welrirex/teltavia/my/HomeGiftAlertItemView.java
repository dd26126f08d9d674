/*
 * Fills one gift row of the home alert list from a Gift: name, spec, quantity and a rounded photo
 * loaded through ImageLoaderAdapter. AndroidAnnotations assigns the view fields from
 * home_gift_alert_item. The last bound gift stays available through getItem.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 主页面礼遇提醒列表中的每一个item
 */
@EViewGroup(R.layout.home_gift_alert_item)
public class HomeGiftAlertItemView extends LinearLayout implements ItemView<Gift> {
    /**
     * Static, so all instances share it. Each constructor recomputes it with Tool.dip2px from 4.0
     * using its own context, and bind uses it as the radius for all four corners.
     */
    private static int radius;
    @ViewById
    ImageView ivPhoto;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvQty;
    private Gift item;
    private Context context;

    public Gift getItem() {
        return item;
    }

    public HomeGiftAlertItemView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public HomeGiftAlertItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public HomeGiftAlertItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        radius = Tool.dip2px(context, (float) 4.0);
    }

    public void bind(Gift data) {
        bind(data, -1);
    }

    @Override
    public void bind(final Gift item, int pos) {
        // Kept so getItem can return the gift this row shows.
        this.item = item;
        tvName.setText(item.product_name);
        // The quantity gets a multiplication sign in front, so qty 3 shows as ×3.
        tvQty.setText("×" + item.qty);
        tvSpec.setText(item.gg_name);
        ImageLoaderAdapter.displayRoundImage(getContext(), item.photo, ivPhoto,
                DisplayImageOptionsConfig.homeListSingleProduct, MyRoundedCornersTransformation.CornerType.ALL, radius);
    }

}
