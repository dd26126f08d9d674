/*
 * Adjusts PagerSlidingTabStrip defaults from both constructors: a light underline 0.5dp thick and
 * an indicatorWidthPlus of 26dp, both passed through Tool.dip2px.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.PagerSlidingTabStrip;

public class FindTabIndicator extends PagerSlidingTabStrip {

    public FindTabIndicator(Context context) {
        super(context);
        init();
    }

    public FindTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // override default fields
        underlineColor = ContextCompat.getColor(getContext(),R.color.divider_eeeeee);
        underlineHeight = Tool.dip2px(getContext(), 0.5f);
        indicatorWidthPlus = Tool.dip2px(getContext(), 26);
    }
}
