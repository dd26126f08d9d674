package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;

/**
 * 相对布局，可自动调整自身尺寸成指定比例
 */
@Deprecated
public class RatioRelativeLayout extends RelativeLayout
{
    /**
     * Height-to-width ratio. It is 1 by default, from XML and when built without attributes.
     */
    private float ratio = 1f;

    public RatioRelativeLayout(Context context)
    {
        super(context);
        init(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
            ratio = ta.getFloat(0, 1f);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width 1080 with ratio 0.5 gives a height of 540. The incoming width mode is
        // dropped and both dimensions become EXACTLY, so the layout takes exactly these
        // sizes.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = (int) (measuredWidth * ratio);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
