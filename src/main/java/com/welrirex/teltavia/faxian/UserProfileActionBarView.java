/*
 * A collapsing action bar for a profile screen, driven by an AppBarLayout it listens to. On each
 * offset change it fades the bar background in proportion to how far the bar has scrolled, clamped
 * at fully opaque. Once the offset reaches a threshold, it fades in the title and subtitle, shows
 * the divider and switches the back icon, and it reverses these below the threshold. mVisibility
 * records the state last applied so the fade animations run only when it changes. The threshold is
 * mChangeHeight, or the total scroll range minus 48 dp when that is 0.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.userprofile_actionbar)
public class UserProfileActionBarView extends RelativeLayout implements ItemView<String>,
        AppBarLayout.OnOffsetChangedListener {

    @ViewById
    ImageView ivBack;

    @ViewById
    LinearLayout llBack;

    @ViewById
    LinearLayout llBackInvisible;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvSubTitle;

    @ViewById
    LinearLayout llRight;


    @ViewById
    View viewAcitonBarLine;

    @ViewById
    RelativeLayout rlActionBar;


    /**
     * Static, so every instance's init overwrites it with 48 dp converted for its own context, and
     * all instances share the last value.
     */
    private static int ACTIONBAR_HEIGHT;


    /**
     * Starts INVISIBLE, so offsets below the threshold do not animate until the state first
     * changes.
     */
    private int mVisibility = View.INVISIBLE;
    /**
     * 0 means use the default threshold of scroll range minus the bar height.
     */
    private int mChangeHeight = 0;

    private void init() {
        ACTIONBAR_HEIGHT = Tool.dip2px(getContext(), 48);
    }

    public UserProfileActionBarView(Context context) {
        super(context);
        init();
    }

    public UserProfileActionBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserProfileActionBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserProfileActionBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public int getmVisibility() {
        return mVisibility;
    }

    /**
     * Changes the tracked state without animating, so the next changeVisibility with a different
     * value will animate.
     */
    public void setmVisibility(int mVisibility) {
        this.mVisibility = mVisibility;
    }

    public void setChangeHeight(int mChangeHeight) {
        this.mChangeHeight = mChangeHeight;
    }

    @Override
    public void bind(String bannerBean, int itemPosition) {

    }

    /**
     * Uses tvTitle directly, so it must be called after inflation.
     */
    public void setTitle(String title) {
        this.getTvTitle().setText(title);
    }

    public TextView getTvSubTitle() {
        return tvSubTitle;
    }

    public void setSubTitle(String title) {
        this.getTvSubTitle().setText(title);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    @Override
    public void onOffsetChanged(AppBarLayout AppBarLayout, int offset) {
        int height = AppBarLayout.getTotalScrollRange();
        // Example: scroll range 600 px and bar height 144 px give destHeight 456; an offset of
        // -228 gives alpha 0.5 and background alpha 127.
        int destHeight = mChangeHeight == 0 ? height - ACTIONBAR_HEIGHT : mChangeHeight;// 标题栏高度改变时的高度
        float alpha = (float) Math.abs(offset) / destHeight;
        LogUtil.logi("UserProfileActionBarView "+"percentAlpha "+alpha);
        alpha = alpha > 1 ? 1 : alpha;
        // The bar background may be absent, in which case only the title and icon react.
        if (rlActionBar.getBackground() != null) {
            rlActionBar.getBackground().setAlpha((int) (alpha * 255));
        }
        // The back icon is reset on every callback, while the title change is skipped by
        // changeVisibility when the state is unchanged.
        if (Math.abs(offset) < destHeight) {
            changeVisibility(View.INVISIBLE);
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.bar_back_white));
        } else {
            changeVisibility(View.VISIBLE);
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.bar_back_cartoon));
        }
    }

    /**
     * Does nothing if the requested visibility matches the last applied one, which avoids
     * restarting the fade on every scroll step.
     */
    public void changeVisibility(int visibility) {
        if (mVisibility != visibility) {
            startAlphaAnimation(tvTitle, 200, visibility);
            startAlphaAnimation(tvSubTitle, 200, visibility);
            viewAcitonBarLine.setVisibility(visibility);
            mVisibility = visibility;
        }
    }

    public static void startAlphaAnimation(final View v, long duration, final int visibility) {
        AlphaAnimation alphaAnimation = visibility == View.VISIBLE ? new AlphaAnimation(0.0f, 1.0f) : new
                AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        // Fill-after holds the final alpha until the end callback sets the real visibility and
        // clears the animation.
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                v.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
