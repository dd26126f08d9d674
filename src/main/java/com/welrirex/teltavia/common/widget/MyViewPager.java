package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Image pager with a dot indicator, inflated from my_view_pager. The view fields are filled in by
 * MyViewPager_, so create it through that class.
 */
@EViewGroup(R.layout.my_view_pager)
public class MyViewPager extends RelativeLayout {

    @ViewById
    RelativeLayout rlScrollImageViewer;

    @ViewById
    LoopImageViewPager viewPager;

    @ViewById
    CirclePageIndicator circlePageIndicator;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
