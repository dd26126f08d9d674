/*
 * Dims the screen except a round hole over one chosen view, and places a hand picture and a text
 * picture below that hole. setFocusView turns the view's window position into the hole's centre
 * and passes the centre and hole size to the parent, which draws the mask. It then lays out both
 * pictures from that same centre. Until a centre is set, the parent's dispatchDraw returns early
 * and draws neither the mask nor any child. Tapping the text picture hides the layer and calls the
 * listener, if one is set.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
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
public class GuideView extends FullWithRoundView {

    private OnKnowClickListener mOnKnowClickListener;

    private int statusBarHeight;
    private final String TAG = GuideView.class.getSimpleName();

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DottedLine, 0, 0);
        setAttrs(context, a);
        init(context);
    }

    private void setAttrs(Context context, TypedArray a) {
        a.recycle();
    }

    private void init(Context context) {
        // Read once at construction; setFocusView subtracts the same value from every y it takes
        // from window coordinates.
        statusBarHeight = Tool.getStatusBarHeight(context);
    }

    /**
     * 设置需要显示的控件
     *
     * @param focusView 需要显示的View控件
     */
    public void setFocusView(View focusView) {
        // Clears the pictures added by an earlier call, so repeated calls don't stack them.
        removeAllViews();

        int[] location = new int[2];
        focusView.getLocationInWindow(location);
        LogUtil.logd(TAG, "setFocusView :: getLocationInWindow location[1] = " + location[0] + ", location[1] = " + location[1]);
        int x = location[0] + focusView.getWidth() / 2;
        // This is the centre of the focus view, moved up by the status bar height. A view at
        // window (100, 300) sized 80 by 40, with a 60 px bar, gives (140, 260).
        int y = location[1] + focusView.getHeight() / 2 - statusBarHeight;
        LogUtil.logi(TAG, "setFocusView :: y = " + y);
        setPoint(new Point(x, y));

        int circleRadius = Tool.dip2px(getContext(), 48);
        // Replaces the 50 dp hole the parent makes at construction with a 48 dp one.
        setRadius(circleRadius);
        showGuide(x, y, circleRadius);
    }

    /**
     * 添加文字和手指
     */
    private void showGuide(int x, int y, int circleRadius) {
        // 手指图片
        int imageHeight = Tool.dip2px(getContext(), 70);
        // Keeps the hand picture's 111:213 width-to-height ratio. At 210 px high this gives 109
        // px, and the left margin then puts 109*6/22 = 29 px of it left of the centre.
        int imageWidth = imageHeight * 111 / 213;
        ImageView imgGuideHand = new ImageView(getContext());
        imgGuideHand.setImageResource(R.drawable.guide_hand);
        imgGuideHand.setId(R.id.imgGuideHand);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, imageHeight);
        layoutParams.topMargin = y + circleRadius + Tool.dip2px(getContext(), 15);
        layoutParams.leftMargin = x - imageWidth * 6 / 22;
        imgGuideHand.setLayoutParams(layoutParams);
        addView(imgGuideHand);
        // 文字图片
        ImageView guideText = new ImageView(getContext());
        guideText.setImageResource(R.drawable.guide_text);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.imgGuideHand);
        layoutParams.topMargin = Tool.dip2px(getContext(), 20);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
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
