/*
 * An ImageView that, while the flag is on and a drawable is set, takes the full offered width and
 * a height matching the drawable's aspect ratio.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    private boolean onMeasure = true;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only stores the flag; the new mode applies at the next measure pass.
     */
    public void setOnMeasure(boolean onMeasure) {
        this.onMeasure = onMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        // Width 1080 with a 400×300 drawable gives ceil(1080 × 300 / 400) = 810. The width comes
        // from the spec whatever its mode.
        if(d!=null&&onMeasure) {
            // 若开启按图片比例自适应高度的开关,即 onMeasure=true

            int width = MeasureSpec.getSize(widthMeasureSpec);

            int height = (int) Math.ceil((float) width
                    * (float) d.getIntrinsicHeight()
                    / (float) d.getIntrinsicWidth());

            setMeasuredDimension(width,height);

        } else {
            // 若没开启自适应的功能,或还没有图片
            // 就按内容要求分配控件尺寸即可,有多大分配多大
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
