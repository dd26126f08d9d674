/*
 * Follow button with two looks, chosen by switchSubscribe: the shadow color, the container
 * background and which child views are visible all change together. The child fields are injected
 * by id and stay null until the view has been inflated through FocusButtonView_, so
 * switchSubscribe needs that inflation to have happened first.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.focus_button_view)
public class FocusButtonView extends FrameLayout {

    @ViewById
    ShadowLayout slFocus;
    @ViewById
    ViewGroup llFocus;
    @ViewById
    ImageView iv_plus;
    @ViewById
    MyThickableTextView tv_onFocus;
    @ViewById
    MyThickableTextView tv_hasfocus;

    public FocusButtonView(Context context) {
        super(context);
    }

    public FocusButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In the subscribed state the shadow is transparent, the background is the selected one, and
     * only tv_hasfocus is visible. In the unsubscribed state the shadow is orange and the
     * background is the unselected one, with the plus icon and tv_onFocus shown and tv_hasfocus
     * gone. Each branch sets all five views, so calls in any order leave no look from an earlier
     * state.
     */
    public void switchSubscribe(boolean is_subscribed) {
        if (is_subscribed) {
            slFocus.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            llFocus.setBackgroundResource(R.drawable.bg_focus_rect_sel);

            iv_plus.setVisibility(GONE);
            tv_onFocus.setVisibility(GONE);
            tv_hasfocus.setVisibility(VISIBLE);
        } else {
            slFocus.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            llFocus.setBackgroundResource(R.drawable.bg_focus_rect_unsel);

            iv_plus.setVisibility(VISIBLE);
            tv_onFocus.setVisibility(VISIBLE);
            tv_hasfocus.setVisibility(GONE);
        }
    }
}
