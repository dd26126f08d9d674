/*
 * Shows one image tile sized from the screen width, so that three fit in a row. bind makes the
 * tile a square one third of the screen wide. bind4TopicDetail keeps that height but lets the
 * width match the parent. Both load the item's default thumbnail into rivImage through
 * ImageLoaderAdapter.
 */
package com.welrirex.teltavia.fruitarianism;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.service.models.FruitArianismItem;
import com.welrirex.teltavia.util.HardWare;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.topic_item_view)
public class TopicDetailItemView extends LinearLayout implements ItemView<FruitArianismAble> {

    @ViewById
    ResizableImageView rivImage;

    public TopicDetailItemView(Context context) {
        super(context);
    }

    public TopicDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TopicDetailItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overload that passes -1 as the position, which bind ignores.
     */
    public void bind(FruitArianismAble item) {
        bind(item, -1);
    }

    @Override
    public void bind(FruitArianismAble item, int position) {
        // Example: on a 1080-pixel screen, 1080 / 3 - 4 = 356. The 2-pixel margins on each side
        // bring each tile back to 360, so three tiles fill the row. Integer division drops any
        // remainder.
        int width = HardWare.getScreenWidth(getContext()) / 3 - 4;
        rivImage.setOnMeasure(false);
        // LayoutParams resolves to LinearLayout.LayoutParams by inheritance. Width and height get
        // the same value, which makes the tile square.
        LayoutParams params = new LayoutParams(width, width);
        params.setMargins(2, 2, 2, 2);
        rivImage.setLayoutParams(params);
        ImageLoaderAdapter.displayImage(getContext(),
                item.getDefaultImageThumbs(), rivImage, DisplayImageOptionsConfig.banner);
    }

    public void bind4TopicDetail(FruitArianismItem item) {
        int width = HardWare.getScreenWidth(getContext()) / 3 - 4;
        rivImage.setOnMeasure(false);
        // Only the height follows the one-third rule here; the width fills the parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        params.setMargins(2, 2, 2, 2);
        rivImage.setLayoutParams(params);
        ImageLoaderAdapter.displayImage(getContext(),
                item.getDefaultImageThumbs(), rivImage, DisplayImageOptionsConfig.banner);
    }
}
