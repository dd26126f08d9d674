/*
 * Configures PagerSlidingTabStrip for category tabs: init, run from both constructors, sets a
 * light underline color with zero underline height, zero tab padding, a bitmap indicator decoded
 * from a drawable and a normal typeface. Tab photos are loaded into each tab's image view as
 * rounded images, and the photo frame is made visible.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.PagerSlidingTabStrip;

public class CategoryTabIndicator extends PagerSlidingTabStrip {
    private boolean isDeepColorStyle = false;

    public CategoryTabIndicator(Context context) {
        super(context);
        init();
    }

    public CategoryTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        underlineColor = ContextCompat.getColor(getContext(),R.color.divider_eeeeee);
        underlineHeight = 0;
        tabPadding = 0;
        // Decoded once per instance and handed to the strip as its indicator.
        Bitmap indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_indicator_green);
        setIndicatorBitmap(indicatorBitmap);
        setTypeface(null, Typeface.NORMAL);
    }

    @Override
    protected void bindTabPhoto(PagerSlidingTabStrip.TabView tabView, String url, boolean isSelected) {
        super.bindTabPhoto(tabView, url, isSelected);
        ImageLoaderAdapter.displayRoundImage(getContext(), url, tabView.getIvPhoto(), DisplayImageOptionsConfig.none,
                MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 20));

        tabView.getFlPhoto().setVisibility(View.VISIBLE);
    }
}
