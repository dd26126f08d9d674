/*
 * Dims the screen except a rounded rectangle over one chosen view, and adds an arrow picture below
 * it and a text picture in the middle of the layer. setFocusView sets the rectangle on the parent
 * from the view's window bounds, then sets the corner radius and showcase size, and then lays out
 * the pictures. Until a rectangle is set, the parent's dispatchDraw returns early, so nothing is
 * drawn, children included. Tapping the text picture hides the layer and calls the listener, if
 * one is set.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

/**
 * 新手引导
 * 蒙板层
 */
public class GuideView5_0 extends FullWithRoundedRectView {

    private OnKnowClickListener mOnKnowClickListener;

    private int statusBarHeight;
    private final String TAG = GuideView5_0.class.getSimpleName();

    public GuideView5_0(Context context) {
        super(context);
        init(context);
    }

    public GuideView5_0(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DottedLine, 0, 0);
        setAttrs(context, a);
        init(context);
    }

    private void setAttrs(Context context, TypedArray a) {
        a.recycle();
    }

    private void init(Context context) {
        // setFocusView subtracts this value from both the rectangle's top and the arrow's
        // reference y.
        statusBarHeight = Tool.getStatusBarHeight(context);
    }

    /**
     * 设置需要显示的控件
     *
     * @param focusView 需要显示的View控件
     */
    public void setFocusView(View focusView) {
        // Drops the arrow and text of an earlier call, so repeated calls don't add copies.
        removeAllViews();

        int[] location = new int[2];
        focusView.getLocationInWindow(location);
        LogUtil.logd(TAG, "setFocusView :: getLocationInWindow location[1] = " + location[0] + ", location[1] = " + location[1]);
        int x = location[0] + focusView.getWidth() / 2;
        int y = location[1] + focusView.getHeight() / 2 - statusBarHeight;
        LogUtil.logi(TAG, "setFocusView :: y = " + y);
        // The rect comes from the same window location used for x and y, so the rect and the
        // arrow are measured from the same origin.
        int top = location[1] - statusBarHeight;
        // The rectangle matches the focus view's bounds. At window (40, 500), size 200 by 100 and
        // a 60 px bar, it spans (40, 440) to (240, 540), while the y above is 490.
        setRectF(new RectF((float) location[0], (float) top, (float) (location[0] + focusView.getWidth()), (float) (top + focusView.getHeight())));

        int circleRadius = Tool.dip2px(getContext(), 20);
        // focusView must be laid out, since setRadius sizes the showcase from its width. The rect
        // corners are drawn with this radius.
        setRadius(circleRadius, focusView);
        showGuide(x, y, circleRadius);
    }

    /**
     * 添加箭头和文字
     */
    private void showGuide(int x, int y, int circleRadius) {
        // 箭头图片
        int imageHeight = Tool.dip2px(getContext(), 136);
        ImageView guideArrow = new ImageView(getContext());
        guideArrow.setImageResource(R.drawable.guide_arrow);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, imageHeight);
        // The arrow's top is measured from y, the rectangle's vertical middle, plus the corner
        // radius and 10 dp. With y 490 and a 60 px radius that is 550 px plus 10 dp. Horizontally
        // the arrow is centred in the layer, not on x.
        layoutParams.topMargin = y + circleRadius + Tool.dip2px(getContext(), 10);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        guideArrow.setLayoutParams(layoutParams);
        addView(guideArrow);
        // 文字图片
        ImageView guideText = new ImageView(getContext());
        guideText.setImageResource(R.drawable.guide_iknow);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        guideText.setLayoutParams(layoutParams);
        addView(guideText);

        guideText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mOnKnowClickListener != null) {
                    mOnKnowClickListener.onKnowClick();
                }
            }
        });
    }

    public interface OnKnowClickListener {
        public void onKnowClick();
    }

    public void setOnKnowClickListener(OnKnowClickListener listener) {
        mOnKnowClickListener = listener;
    }

}
