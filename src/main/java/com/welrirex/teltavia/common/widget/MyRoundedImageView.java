/*
 * Image view that clips itself to a rounded rectangle on API 21+, rounding all four corners, only
 * the top pair or only the bottom pair. init reads the radius and corner type from XML attributes.
 * onFinishInflate installs an outline provider that reads those fields each time the outline is
 * computed.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

/**
 * 支持部分圆角的圆角IMageview
 */
public class MyRoundedImageView extends AppCompatImageView {

    private static final String TAG = "MyRoundedImageView";
    private float mCornerRadius = 0;
    /**
     * Compared with the integer read from attribute index 1; any other value takes the default
     * branch, which puts no rounded rectangle on the outline.
     */
    private static final int CORNER_TYPE_ALL = 0, CORNER_TYPE_TOP = 1, CORNER_TYPE_BOTTOM = 2;
    private int mCornerType = CORNER_TYPE_ALL;

    public MyRoundedImageView(Context context) {
        super(context);
        init(context, null);
    }

    public MyRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MyRoundedImageView);
            // Index 0 holds the radius and index 1 the corner type; when an attribute is absent,
            // the radius is 3dp and the type is all corners.
            mCornerRadius = styledAttributes.getDimension(0, Tool.dip2px(context, 3.0F));
            mCornerType = styledAttributes.getInt(1, 0);
            styledAttributes.recycle();
        } else {
            // Without attributes the radius is 3dp and the type stays CORNER_TYPE_ALL.
            mCornerRadius = Tool.dip2px(context, 3.0F);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //配置裁剪区域

        if (Build.VERSION.SDK_INT >= 21) {
            // The provider is installed only here, so an instance on which onFinishInflate never
            // runs gets no rounded clipping.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    //设置圆角
                    if (Build.VERSION.SDK_INT >= 21) {
                        view.setClipToOutline(true);
                        switch (mCornerType) {
                            case CORNER_TYPE_ALL:
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                                break;
                            case CORNER_TYPE_TOP:
                                // The rectangle runs radius+1 pixels past the bottom edge, so its
                                // lower rounded corners fall outside the view and are clipped
                                // away; with height 100 and radius 9 it spans 0 to 110 and only
                                // the top corners show.
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) mCornerRadius + 1, mCornerRadius);
                                break;
                            case CORNER_TYPE_BOTTOM:
                                // Mirror of the top case: the rectangle starts radius+1 pixels
                                // above the view, which hides the upper rounded corners.
                                outline.setRoundRect(0, -((int) mCornerRadius + 1), view.getWidth(), view.getHeight(), mCornerRadius);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    public void setCornerRadius(float cornerRadius) {
        // getOutline reads this field on every call, so the new radius applies the next time the
        // outline is computed.
        mCornerRadius = cornerRadius;
        invalidate();
    }
}
