/*
 * A loading indicator whose layout holds two logo images pulsing in opposite phase.
 * AndroidAnnotations binds the layout and views, and init then starts two endlessly reversing
 * animation sets: one grows and brightens the left logo while the other shrinks and fades the
 * right one, so the two swap every 500 ms.
 */
package com.welrirex.teltavia.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.common_loading_view)
public class commonLoadingDialogView extends RelativeLayout {

    /**
     * Package-private so that the binding subclass can assign these fields.
     */
    @ViewById
    ImageView ivLeftLogo;

    @ViewById
    ImageView ivRightLogo;
    public commonLoadingDialogView(Context context) {
        super(context);
    }

    public commonLoadingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public commonLoadingDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public commonLoadingDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @UiThread
    void setAlp() {
    }

    /**
     * Runs only once both image fields are bound.
     */
    @AfterViews
    void init() {

        // Scales from 10% to full size around the image's own centre (pivots at 0.5 relative to
        // self).
        Animation leftScaleAnim = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        leftScaleAnim.setDuration(500);
        Animation rightScaleAnim = new ScaleAnimation(1f, 0.1f, 1f, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rightScaleAnim.setDuration(500);
        Animation leftAlphaAnim = new AlphaAnimation(0.2f, 1f);
        leftAlphaAnim.setDuration(500);
        Animation rightAlphaAnim = new AlphaAnimation(1f, 0.2f);
        rightAlphaAnim.setDuration(500);

        // REVERSE with INFINITE repeats plays each animation forward and then back, so the left
        // logo goes 0.1 to 1 to 0.1 over one second, again and again.
        leftScaleAnim.setRepeatMode(Animation.REVERSE);
        leftScaleAnim.setInterpolator(new DecelerateInterpolator());
        leftAlphaAnim.setRepeatMode(Animation.REVERSE);
        rightScaleAnim.setRepeatMode(Animation.REVERSE);
        rightScaleAnim.setInterpolator(new AccelerateInterpolator());
        rightAlphaAnim.setRepeatMode(Animation.REVERSE);


        leftScaleAnim.setRepeatCount(Animation.INFINITE);
        leftAlphaAnim.setRepeatCount(Animation.INFINITE);
        rightScaleAnim.setRepeatCount(Animation.INFINITE);
        rightAlphaAnim.setRepeatCount(Animation.INFINITE);

        // false keeps each animation's own interpolator instead of sharing one across the set.
        AnimationSet leftSet = new AnimationSet(false);
        leftSet.addAnimation(leftScaleAnim);
        leftSet.addAnimation(leftAlphaAnim);

        AnimationSet rightSet = new AnimationSet(false);
        rightSet.addAnimation(rightScaleAnim);
        rightSet.addAnimation(rightAlphaAnim);

        ivLeftLogo.startAnimation(leftSet);
        ivRightLogo.startAnimation(rightSet);
    }
}
